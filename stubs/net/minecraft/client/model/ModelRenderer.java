// Stand-in of Minecraft's ModelRenderer: boxes and children; rendering counts the boxes.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

public class ModelRenderer
{
    public static int rendered;

    public float field_78795_f;
    public float field_78796_g;
    public float field_78808_h;
    private int boxes;
    private final List<ModelRenderer> children = new ArrayList<ModelRenderer>();

    public ModelRenderer(ModelBase model, int u, int v) {}

    public void func_78793_a(float x, float y, float z) {}

    public ModelRenderer func_78789_a(float x, float y, float z, int w, int h, int d)
    {
        boxes++;
        return this;
    }

    public ModelRenderer func_78784_a(int u, int v) { return this; }

    public void func_78792_a(ModelRenderer child) { children.add(child); }

    /**
     * Minecraft's render also applies the rotation point, angles and scale and draws the boxes,
     * while this stub only adds the box count.
     */
    public void func_78785_a(float scale)
    {
        GL11.glPushMatrix();
        rendered += boxes;
        for (ModelRenderer child : children) child.func_78785_a(scale);
        GL11.glPopMatrix();
    }
}
