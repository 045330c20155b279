// Stand-in of Minecraft's GuiScreen.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiScreen
{
    public Minecraft field_73882_e;
    public int field_73880_f;
    public int field_73881_g;

    public void func_73872_a(Minecraft mc, int width, int height)
    {
        field_73882_e = mc;
        field_73880_f = width;
        field_73881_g = height;
        func_73866_w_();
    }

    public void func_73866_w_() {}
    public void func_73863_a(int mouseX, int mouseY, float partialTick) {}
    public void func_73876_c() {}

    protected void func_73869_a(char c, int keyCode)
    {
        if (keyCode == 1) field_73882_e.func_71373_a(null);
    }

    protected void func_73864_a(int x, int y, int button) {}

    /** The game's part types a key or clicks on the open screen through these. */
    public void key(char c, int keyCode) { func_73869_a(c, keyCode); }

    public void click(int x, int y, int button) { func_73864_a(x, y, button); }
}
