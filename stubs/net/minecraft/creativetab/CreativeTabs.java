// Stand-in of Minecraft's CreativeTabs.
package net.minecraft.creativetab;

public class CreativeTabs
{
    public static final CreativeTabs field_78031_c = new CreativeTabs("decorations");

    private final String label;

    public CreativeTabs(String label) { this.label = label; }

    public String toString() { return label; }
}
