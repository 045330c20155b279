/*
 * Runs the mod in a host.Game that has a server world and a client. Each test writes its settings
 * and four prizes through Play.load. spinning() places a wheel at 0,64,3 and runs 20 ticks, so
 * with ticksPerSpin 20 and maxSpins 1 the player holds exactly one spin. The tests cover client
 * sync, the info screen, the HUD, the movement lock and rendering.
 */
package com.valvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvatro.block.entity.ValvaTroTileEntity;
import com.valvatro.client.gui.GuiWheelInfo;
import com.valvatro.client.handler.WheelStateHandler;

import host.Game;

import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.opengl.GL11;

public class ClientSideTest {

    private static final String SPINNING = "\u041a\u0420\u0423\u0422\u0418\u0422\u0421\u042f";

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private Game spinning(String player) throws Exception {
        Game game = Play.load(tmp.getRoot(), player, "ticksPerSpin=20\nmaxSpins=1");
        game.place(game.me, 0, 64, 3, 0.0F);
        // On the 20th tick the counter reaches 20 and earns the single spin; after that the cap
        // pauses it.
        game.tick(20);
        return game;
    }

    @Test
    public void theClientsWheelFollowsTheServersFrames() throws Exception {
        Game game = spinning("Synced");
        ValvaTroTileEntity wheel = Play.wheel(game.world, 0, 64, 3);
        ValvaTroTileEntity seen = Play.wheel(game.mc.field_71441_e, 0, 64, 3);
        // A short frame is queued ahead of the spin; the checks that follow show the real frames
        // are still applied after it.
        WheelStateHandler.enqueue(new byte[] {0, 0, 0, 0});
        game.use(game.me, 0, 64, 3);
        game.tick(1);
        assertTrue(seen.isSpinning());
        // One tick after the spin starts, the client is expected to show the server's roll from
        // before that tick.
        assertEquals(wheel.getPreviousRoll(), seen.getRoll(), 0.0F);
        assertTrue(game.mc.field_71416_A.played.contains("valvatro:spin"));
        assertTrue(game.mc.field_71416_A.missing.isEmpty());
        // The item and damage from the frame's item table are expected to be cached together as
        // "item|damage".
        assertEquals("diamond|0", WheelStateHandler.prizeItemCache.get("diamond"));
        assertEquals("Emeralds", WheelStateHandler.prizeNameCache.get("emerald"));

        // The server runs ahead alone; its next frame makes the client catch up.
        for (int i = 0; i < 19; i++) wheel.func_70316_g();
        // The roll is taken before tick(1) because, as in the first check, the client shows the
        // roll from before the server's latest tick.
        float rollAtFrame = wheel.getRoll();
        game.tick(1);
        assertEquals(rollAtFrame, seen.getRoll(), 0.0F);

        Play.spinOut(game, wheel);
        game.tick(2);
        assertFalse(seen.isSpinning());
        assertEquals(wheel.getRoll(), seen.getRoll(), 0.5F);
    }

    @Test
    public void theInfoScreenShowsSpinsAndTimeAndCloses() throws Exception {
        Game game = Play.load(tmp.getRoot(), "Reader", "ticksPerSpin=1200\nmaxSpins=1");
        game.place(game.me, 0, 64, 3, 0.0F);
        // After 20 of 1200 ticks there are 0 spins, and 1180 ticks, or 59 seconds, are left; the
        // screen is expected to show both.
        game.tick(20);
        game.attack(game.me, 1, 65, 3);
        assertTrue(game.mc.field_71462_r instanceof GuiWheelInfo);
        game.frame();
        String drawn = game.mc.field_71466_p.drawn.toString();
        assertTrue(drawn, drawn.contains("\u00a77Доступно прокруток: \u00a790"));
        assertTrue(drawn, drawn.contains("\u00a77До бесплатной прокрутки: \u00a7900:00:59"));
        assertTrue(game.mc.field_71446_o.missing.isEmpty());

        // Canvas only takes a click while the next frame paints its buttons, so a frame must be
        // drawn before the screen can close.
        game.click(48 + 345, 7 + 20);
        game.frame();
        assertNull(game.mc.field_71462_r);

        // This brings the counter to 1200, so the one allowed spin is earned and the screen is
        // expected to show the text for the cap.
        game.tick(1180);
        game.attack(game.me, 0, 64, 3);
        game.frame();
        assertTrue(game.mc.field_71466_p.drawn.toString().contains("Накоплен максимум прокруток"));
        // Key code 1 is Escape in LWJGL. After it, a key taken from the game settings' key
        // bindings is tried as well.
        game.key(1);
        assertNull(game.mc.field_71462_r);
        game.attack(game.me, 0, 64, 3);
        game.key(game.mc.field_71474_y.field_74315_B.field_74512_d);
        assertNull(game.mc.field_71462_r);
    }

    @Test
    public void theHudShowsOnlyTheLocalPlayersSpin() throws Exception {
        Game game = spinning("Watcher");
        EntityPlayerMP other = game.login("Other");
        // These 20 ticks give the second player its own spin.
        game.tick(20);
        game.use(other, 0, 64, 3);
        game.tick(1);
        game.frame();
        // While another player spins, nothing is drawn on this client's HUD.
        assertTrue(game.mc.field_71466_p.drawn.isEmpty());
        Play.spinOut(game, Play.wheel(game.world, 0, 64, 3));

        game.tick(100);
        game.use(game.me, 0, 64, 3);
        game.tick(1);
        game.frame();
        ValvaTroTileEntity seen = Play.wheel(game.mc.field_71441_e, 0, 64, 3);
        // Works out the prize under the pointer from the client's own roll, so the HUD's second
        // line must match the client state.
        String under = WheelStateHandler.prizeNameCache.get(seen.getPrizeIdAt(seen.getSegmentIndex(seen.getRoll())));
        assertEquals(2, game.mc.field_71466_p.drawn.size());
        assertTrue(game.mc.field_71466_p.drawn.get(0).startsWith(SPINNING));
        assertEquals(under, game.mc.field_71466_p.drawn.get(1));
    }

    @Test
    public void theSpinnerCannotWalkWhileTheWheelTurns() throws Exception {
        Game game = spinning("Walker");
        game.walk(5);
        assertEquals(1.5, game.mc.field_71439_g.field_70161_v, 1e-6);
        game.use(game.me, 0, 64, 3);
        game.tick(1);
        game.walk(10);
        // During the spin the position must hold on both sides, for the client's player and for
        // the server's player.
        assertEquals(1.5, game.mc.field_71439_g.field_70161_v, 1e-6);
        assertEquals(1.5, game.me.field_70161_v, 1e-6);
        Play.spinOut(game, Play.wheel(game.world, 0, 64, 3));
        game.tick(2);
        game.walk(5);
        assertEquals(2.5, game.mc.field_71439_g.field_70161_v, 1e-6);
    }

    @Test
    public void aFrameDrawsTheWheelWithItsPrizesAndTheHeldWheel() throws Exception {
        Game game = spinning("Viewer");
        game.tick(1);
        GL11.glEnable(GL11.GL_CULL_FACE);
        GL11.glEnable(GL11.GL_LIGHTING);
        // These GL states are set before the frame so the test can check that rendering leaves
        // each state as it found it.
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        game.frame();
        assertTrue(ModelRenderer.rendered > 0);
        int boxes = ModelRenderer.rendered;
        // The placed wheel alone draws 4 tessellated quads.
        assertEquals(4, Tessellator.field_78398_a.quads);
        assertTrue(game.mc.field_71446_o.bound.contains("valvatro:textures/block/fortune_wheel.png"));
        assertTrue(game.mc.field_71446_o.missing.isEmpty());
        assertTrue(GL11.glIsEnabled(GL11.GL_CULL_FACE) && GL11.glIsEnabled(GL11.GL_LIGHTING));
        assertFalse(GL11.glIsEnabled(GL11.GL_DEPTH_TEST) || GL11.glIsEnabled(GL11.GL_BLEND));
        // Zero matrix depth means every push done while rendering was popped.
        assertEquals(0, GL11.matrixDepth);

        // Giving the player the wheel's item makes the item renderer draw the same model again.
        // That doubles the counted boxes and raises the quads from 4 to 8.
        game.me.field_71071_by.func_70441_a(new ItemStack(Item.field_77698_e[ValvaTro.valvaTroBlock.field_71990_ca], 1, 0));
        game.frame();
        assertEquals(2 * boxes, ModelRenderer.rendered);
        assertEquals(8, Tessellator.field_78398_a.quads);
    }
}
