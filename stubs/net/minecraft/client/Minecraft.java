// Stand-in of Minecraft's Minecraft: the client's player, world, screen, settings and renderers.
package net.minecraft.client;

import net.minecraft.client.audio.SoundManager;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;

public class Minecraft
{
    private static Minecraft theMinecraft;

    public EntityClientPlayerMP field_71439_g;
    public WorldClient field_71441_e;
    public GuiScreen field_71462_r;
    public final GameSettings field_71474_y = new GameSettings();
    public int field_71443_c = 1920;
    public int field_71440_d = 1080;
    public final FontRenderer field_71466_p = new FontRenderer();
    public final TextureManager field_71446_o = new TextureManager();
    public final SoundManager field_71416_A = new SoundManager();

    public Minecraft() { theMinecraft = this; }

    public static Minecraft func_71410_x() { return theMinecraft; }

    /**
     * Minecraft's displayGuiScreen also closes the old screen and, given null without a world,
     * opens the main menu; this stub only swaps screens.
     */
    public void func_71373_a(GuiScreen screen)
    {
        field_71462_r = screen;
        if (screen == null) return;
        ScaledResolution res = new ScaledResolution(field_71474_y, field_71443_c, field_71440_d);
        screen.func_73872_a(this, res.func_78326_a(), res.func_78328_b());
    }
}
