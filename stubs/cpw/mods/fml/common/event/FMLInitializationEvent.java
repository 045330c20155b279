// Stand-in of FML's FMLInitializationEvent.
package cpw.mods.fml.common.event;

public class FMLInitializationEvent
{
}
