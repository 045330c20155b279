// Stand-in of Minecraft's Material.
package net.minecraft.block.material;

public class Material
{
    public static final Material field_76246_e = new Material(false);

    private final boolean replaceable;

    /**
     * Minecraft's Material takes a map color here and sets replaceability separately.
     */
    public Material(boolean replaceable) { this.replaceable = replaceable; }

    /** isReplaceable */
    public boolean func_76222_j() { return replaceable; }
}
