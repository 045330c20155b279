package com.valvatro.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * A screen drawn as one panel of a fixed size, centred on the screen. Coordinates given to the
 * drawing calls are relative to the panel's top left corner.
 */
public abstract class Canvas extends GuiScreen {

    /** Art sheets are 512x512 px. */
    private static final float SHEET_SIZE = 512.0F;

    /**
     * Panel size in px. left and top are worked out again every frame, so a resize re-centres the
     * panel.
     */
    private final int wide, high;
    private int left, top;
    /** Screen position of a click not yet taken by a button; -1 when there is none. */
    private int clickX = -1, clickY = -1;

    protected Canvas(int wide, int high) {
        this.wide = wide;
        this.high = high;
    }

    /** Draws the panel, once a frame. */
    protected abstract void paint();

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTick) {
        // Example: a 400 px panel on a 480 px screen gets a left of 40.
        left = (field_73880_f - wide) / 2;
        top = (field_73881_g - high) / 2;
        paint();
        // A click that no button took is dropped, so it cannot fire a button drawn later.
        clickX = clickY = -1;
    }

    /**
     * The click is only stored here; the next paint hands it to the first button drawn under it.
     */
    @Override
    protected void func_73864_a(int x, int y, int button) {
        clickX = x;
        clickY = y;
    }

    @Override
    protected void func_73869_a(char c, int keyCode) {
        keyed(c, keyCode);
    }

    protected void keyed(char c, int keyCode) {}

    protected Minecraft mc() {
        return field_73882_e;
    }

    protected void sheet(ResourceLocation texture) {
        field_73882_e.field_71446_o.func_110577_a(texture);
    }

    /** Draws the w x h part of the sheet at u,v to x,y of the panel. */
    protected void art(int x, int y, int w, int h, int u, int v) {
        Tessellator tess = Tessellator.field_78398_a;
        int sx = left + x, sy = top + y;
        tess.func_78382_b();
        // Vertices run bottom-left, bottom-right, top-right, top-left. UVs are pixels over 512, so
        // u 256 gives 0.5.
        tess.func_78374_a(sx, sy + h, 0, u / SHEET_SIZE, (v + h) / SHEET_SIZE);
        tess.func_78374_a(sx + w, sy + h, 0, (u + w) / SHEET_SIZE, (v + h) / SHEET_SIZE);
        tess.func_78374_a(sx + w, sy, 0, (u + w) / SHEET_SIZE, v / SHEET_SIZE);
        tess.func_78374_a(sx, sy, 0, u / SHEET_SIZE, v / SHEET_SIZE);
        tess.func_78381_a();
    }

    /** Draws the button's art; true once after a click inside it. */
    protected boolean button(int x, int y, int w, int h, int u, int v) {
        art(x, y, w, h, u, v);
        // Right and bottom edges are exclusive, so a button w wide takes exactly w pixels.
        boolean hit = clickX >= left + x && clickX < left + x + w && clickY >= top + y && clickY < top + y + h;
        // Clearing the click means one click fires only one button, even where buttons overlap.
        if (hit) clickX = clickY = -1;
        return hit;
    }

    /** Draws the text centred on centreX. */
    protected void middle(String text, int centreX, int y, int colour, float scale) {
        // Width is scaled before halving, so 100 px of text at scale 0.5 starts 25 px left of
        // centreX.
        text(text, centreX - (int) (field_73882_e.field_71466_p.func_78256_a(text) * scale / 2), y, colour, scale);
    }

    protected void text(String text, int x, int y, int colour, float scale) {
        GL11.glPushMatrix();
        GL11.glTranslatef(left + x, top + y, 0.0F);
        GL11.glScalef(scale, scale, 1.0F);
        field_73882_e.field_71466_p.func_78261_a(text, 0, 0, colour);
        GL11.glPopMatrix();
    }
}
