// Stand-in of FML's pre-initialization event: the config folder and the mod's own config file.
package cpw.mods.fml.common.event;

import java.io.File;

public class FMLPreInitializationEvent
{
    private final File configDir;
    private final String modId;

    public FMLPreInitializationEvent(File configDir, String modId)
    {
        this.configDir = configDir;
        this.modId = modId;
    }

    public File getSuggestedConfigurationFile() { return new File(configDir, modId + ".cfg"); }
}
