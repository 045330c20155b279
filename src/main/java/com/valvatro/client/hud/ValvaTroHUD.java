/*
 * Draws a HUD overlay while some loaded wheel tile entity reports that it is spinning for the
 * local player. On each frame it scans the client tile entity list for the first such wheel. It
 * then paints a pulsing label and, below it, the prize name at the pointer, each over a
 * translucent rectangle drawn with raw GL calls. Prize names come from
 * WheelStateHandler.prizeNameCache, falling back to the raw prize id.
 */
package com.valvatro.client.hud;

import com.valvatro.block.entity.ValvaTroTileEntity;
import com.valvatro.client.handler.WheelStateHandler;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.Tessellator;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.ForgeSubscribe;

import org.lwjgl.opengl.GL11;

/**
 * HUD overlay shown while the local player's wheel is spinning.
 * Draws an animated spinning label and the name of the segment currently under the pointer.
 */
public class ValvaTroHUD
{
    @ForgeSubscribe
    public void onRenderOverlay(RenderGameOverlayEvent event)
    {
        // Only the ALL element pass draws, so the overlay is painted once per frame rather than
        // once per HUD element.
        if (event.type != RenderGameOverlayEvent.ElementType.ALL) return;
        Minecraft mc = Minecraft.func_71410_x();
        // Both fields are dereferenced further down, in the tile scan and the spinning-player
        // check, so drawing stops until both are set.
        if (mc.field_71439_g == null || mc.field_71441_e == null) return;

        // Every x position below is centred against the width taken from this ScaledResolution.
        ScaledResolution sr = new ScaledResolution(mc.field_71474_y, mc.field_71443_c, mc.field_71440_d);
        int sw = sr.func_78326_a();

        ValvaTroTileEntity wheel = getOurSpinningWheel(mc);
        if (wheel != null)
        {
            renderSpinningOverlay(mc, sw, wheel);
        }
    }

    private void renderSpinningOverlay(Minecraft mc, int w, ValvaTroTileEntity wheel)
    {
        int cy = 20;

        // Анимированные точки: КРУТИТСЯ, КРУТИТСЯ., КРУТИТСЯ.., КРУТИТСЯ..., цикл
        int dots = (int) (System.currentTimeMillis() / 400L) % 4;
        // dots is the count of 400 ms steps taken modulo 4; a value of 2 appends two periods to
        // the fixed label.
        StringBuilder spinText = new StringBuilder("\u041A\u0420\u0423\u0422\u0418\u0422\u0421\u042F");
        for (int i = 0; i < dots; i++) spinText.append('.');
        String text = spinText.toString();
        int textW = mc.field_71466_p.func_78256_a(text);
        // The background goes first so the text drawn next sits on top. It pads 6 px left and
        // right, 2 px above and 12 px below the text row. With w = 320 and textW = 60 the box
        // spans x 124..196 and the text starts at 130.
        drawRect((w - textW) / 2 - 6, cy - 2, (w + textW) / 2 + 6, cy + 12, 0xCC000000);
        mc.field_71466_p.func_78261_a(text, (w - textW) / 2, cy, 0xFF5500); // красно-оранжевый

        // Name of the segment currently under the pointer
        String segmentName = getCurrentSegmentName(wheel);
        if (segmentName != null && segmentName.length() > 0)
        {
            int snW = mc.field_71466_p.func_78256_a(segmentName);
            // The name row starts 14 px below the label, just under the label box's bottom edge at
            // cy + 12.
            int sy = cy + 14;
            drawRect((w - snW) / 2 - 4, sy - 1, (w + snW) / 2 + 4, sy + 10, 0x88000000);
            mc.field_71466_p.func_78261_a(segmentName, (w - snW) / 2, sy, 0xFFFF55);
        }
    }

    /**
     * Finds a spinning wheel belonging to the local player among the client world's
     * loaded tile entities.
     */
    private ValvaTroTileEntity getOurSpinningWheel(Minecraft mc)
    {
        // The whole list is walked on every frame, and the first match in list order wins.
        List<?> tiles = mc.field_71441_e.field_73009_h;
        for (int i = 0; i < tiles.size(); i++)
        {
            Object obj = tiles.get(i);
            if (obj instanceof ValvaTroTileEntity)
            {
                ValvaTroTileEntity wheel = (ValvaTroTileEntity) obj;
                if (wheel.isSpinning() && wheel.isSpinningPlayer(mc.field_71439_g.func_110124_au()))
                {
                    return wheel;
                }
            }
        }
        return null;
    }

    /**
     * @return display name of the segment currently under the pointer
     */
    private String getCurrentSegmentName(ValvaTroTileEntity wheel)
    {
        // This uses the tick roll rather than the interpolated one the world renderer draws, so
        // the name can change a fraction of a tick apart from the drawn wheel.
        int pointedSeg = wheel.getSegmentIndex(wheel.getRoll());
        String prizeId = wheel.getPrizeIdAt(pointedSeg);
        if (prizeId == null) return null;
        String name = WheelStateHandler.prizeNameCache.get(prizeId);
        // A missing or empty cached name falls back to the prize id, so any segment with an id
        // shows some text.
        return (name != null && name.length() > 0) ? name : prizeId;
    }

    private void drawRect(int x1, int y1, int x2, int y2, int color)
    {
        GL11.glPushMatrix();
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // These lines unpack ARGB, so 0xCC000000 gives a = 204/255 ≈ 0.8 with r = g = b = 0, and
        // 0x88 gives about 0.53.
        float a = (color >> 24 & 0xFF) / 255.0F;
        float r = (color >> 16 & 0xFF) / 255.0F;
        float g = (color >> 8 & 0xFF) / 255.0F;
        float b = (color & 0xFF) / 255.0F;
        GL11.glColor4f(r, g, b, a);
        Tessellator tess = Tessellator.field_78398_a;
        tess.func_78382_b();
        // The four corners are visited in one loop around the rectangle.
        tess.func_78377_a(x1, y2, 0.0D);
        tess.func_78377_a(x2, y2, 0.0D);
        tess.func_78377_a(x2, y1, 0.0D);
        tess.func_78377_a(x1, y1, 0.0D);
        tess.func_78381_a();
        // Colour returns to opaque white and texturing is turned back on so the text drawn next is
        // neither tinted nor untextured.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glPopMatrix();
    }
}
