// Stand-in of FML's FMLServerStoppingEvent.
package cpw.mods.fml.common.event;

public class FMLServerStoppingEvent
{
}
