// Stand-in of FML's FMLServerStartingEvent.
package cpw.mods.fml.common.event;

public class FMLServerStartingEvent
{
}
