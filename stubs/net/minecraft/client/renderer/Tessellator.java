// Stand-in of Minecraft's Tessellator: counts the quads drawn.
package net.minecraft.client.renderer;

public class Tessellator
{
    public static final Tessellator field_78398_a = new Tessellator();

    public int quads;
    private int vertices;

    public void func_78382_b() { vertices = 0; }
    public void func_78374_a(double x, double y, double z, double u, double v) { vertices++; }
    public void func_78377_a(double x, double y, double z) { vertices++; }
    /**
     * Minecraft's setNormal stores the normal, and this stub ignores it.
     */
    public void func_78375_b(float x, float y, float z) {}

    public int func_78381_a()
    {
        quads += vertices / 4;
        vertices = 0;
        return 0;
    }
}
