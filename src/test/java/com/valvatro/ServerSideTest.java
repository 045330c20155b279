/*
 * Drives the mod end to end through host.Game. Each test loads it with a temporary folder, a
 * player name and key=value config lines through Play.load. It then acts as players: placing
 * wheels, using blocks, ticking, teleporting, logging in and out, and restarting. Checks read
 * server state through ServerBridge.get() and the ValvaTroTileEntity at a position, the client
 * world's copy of the same wheel, the WheelStateHandler caches, chat through Play.last, and
 * inventories. With ticksPerSpin=20 the tests expect one spin per 20 ticks, so the tick counts
 * below are chosen to give an exact number of spins.
 */
package com.valvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvatro.block.entity.ValvaTroTileEntity;
import com.valvatro.bridge.ServerBridge;
import com.valvatro.client.handler.WheelStateHandler;

import cpw.mods.fml.common.FMLLog;

import host.Game;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServerSideTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loadFindsTheServerSideAndTakesBlockIdsFromItsConfig() throws Exception {
        // Collects each FML log record as its level and message, so the fallback warning below can
        // be matched as one exact string.
        final List<String> warnings = new ArrayList<String>();
        FMLLog.getLogger().addHandler(new Handler() {
            public void publish(LogRecord r) { warnings.add(r.getLevel() + " " + r.getMessage()); }
            public void flush() {}
            public void close() {}
        });
        Play.load(tmp.newFolder(), "Steve", "blockId=3600\npartBlockId=3601");
        assertTrue(ValvaTro.isServerSideLoaded());
        assertEquals(3600, ValvaTro.valvaTroBlock.field_71990_ca);
        assertEquals(3601, ValvaTro.valvaTroPart.field_71990_ca);
        assertTrue(Block.field_71973_m[3600] == ValvaTro.valvaTroBlock);

        // 5000 lies outside 1..4095, so the block falls back to 3500 and a WARNING names the bad
        // value, the range and the fallback.
        Play.load(tmp.newFolder(), "Steve", "blockId=5000");
        assertEquals(3500, ValvaTro.valvaTroBlock.field_71990_ca);
        assertTrue(warnings.toString(), warnings.contains(
                "WARNING [ValvaTro] Config blockId = 5000 is out of range 1..4095, using 3500."));

        new Game(tmp.newFolder(), "Steve");
        assertEquals(8, ServerBridge.get().generateWheelPrizeIds().size());

        // A non-numeric maxSpins leaves the server side unloaded. The blockId=3600 in the same
        // config is not taken either, so the block stays at 3500.
        Play.load(tmp.newFolder(), "Steve", "blockId=3600\nmaxSpins=many");
        assertFalse(ValvaTro.isServerSideLoaded());
        assertEquals(3500, ValvaTro.valvaTroBlock.field_71990_ca);
    }

    @Test
    public void refusedSpinsSayWhyAndStartNothing() throws Exception {
        // With maxSpins=0 the counts below fit one spin per 20 ticks and no cap: 3 earned by tick
        // 60 and 4 by tick 81.
        Game game = Play.load(tmp.getRoot(), "Refused", "ticksPerSpin=20\nmaxSpins=0");
        // Wheel a spans x -1..1 and wheel b spans x 3..5, both at z 3 and y 63..65, because yaw 0
        // lays the parts along x.
        game.place(game.me, 0, 64, 3, 0.0F);
        game.place(game.me, 4, 64, 3, 0.0F);
        ValvaTroTileEntity a = Play.wheel(game.world, 0, 64, 3), b = Play.wheel(game.world, 4, 64, 3);

        game.use(game.me, 0, 64, 3);
        assertTrue(Play.last(game.me).contains("\u043d\u0435\u0442 \u043f\u0440\u043e\u043a\u0440\u0443\u0442\u043e\u043a"));
        game.tick(40);
        EntityPlayerMP other = game.login("Other");
        game.tick(20);

        // From z 10 the player is about 7 blocks from the part at 1,65,3, which gets a second,
        // different refusal message.
        game.teleport(game.me, 0.5, 64, 10);
        game.use(game.me, 1, 65, 3);
        assertTrue(Play.last(game.me).contains("\u0434\u0430\u043b\u0435\u043a\u043e"));
        game.teleport(game.me, 2.5, 64, 0.5);

        // Using a part at 1,65,3 spins wheel a, whose centre is 0,64,3. 60 ticks gave 3 spins, and
        // this spin leaves 2.
        game.use(game.me, 1, 65, 3);
        assertTrue(a.isSpinning());
        assertEquals(2, ServerBridge.get().getSpins(game.me));
        game.use(other, 0, 64, 3);
        assertTrue(Play.last(other).contains("\u00a79Refused"));
        assertEquals(1, ServerBridge.get().getSpins(other));

        game.tick(21);
        // At tick 81 the spinner is refused by wheel b with a message ending in the number 4 and a
        // short suffix. Wheel b stays still, and 4 spins earned minus 1 spent leaves 3.
        game.use(game.me, 4, 64, 3);
        assertTrue(Play.last(game.me), Play.last(game.me).endsWith("\u00a794 \u00a77\u0441\u0435\u043a."));
        assertFalse(b.isSpinning());
        assertEquals(3, ServerBridge.get().getSpins(game.me));
    }

    @Test
    public void aSpinSpendsASpinTurnsHoldsTheSpinnerAndAwardsThePrizeUnderTheArrow() throws Exception {
        Game game = Play.load(tmp.getRoot(), "Winner", "ticksPerSpin=20\nmaxSpins=1");
        game.place(game.me, 0, 64, 3, 0.0F);
        game.tick(20);
        assertEquals(1, ServerBridge.get().getSpins(game.me));
        ValvaTroTileEntity wheel = Play.wheel(game.world, 0, 64, 3);
        ValvaTroTileEntity seen = Play.wheel(game.mc.field_71441_e, 0, 64, 3);

        // -1,63,3 is the bottom-left part of the yaw-0 wheel. Using it starts the spin and spends
        // the only spin that maxSpins=1 allows.
        game.use(game.me, -1, 63, 3);
        assertEquals(0, ServerBridge.get().getSpins(game.me));
        assertTrue(wheel.isSpinning());
        game.tick(2);
        float speed = wheel.getSpeed();
        // Moving the spinner while the wheel turns is undone within one tick: both the server
        // player and the client player end back at x 0.5.
        game.teleport(game.me, 3.5, 64, 0.5);
        game.tick(1);
        assertEquals(0.5, game.me.field_70165_t, 1e-9);
        assertEquals(0.5, game.mc.field_71439_g.field_70165_t, 1e-9);
        assertTrue(wheel.getSpeed() < speed);
        assertTrue(seen.isSpinning());

        Play.spinOut(game, wheel);
        // The prize is the id of the segment under the final roll once Play.spinOut returns.
        String prize = wheel.getPrizeIdAt(wheel.getSegmentIndex(wheel.getRoll()));
        String[] item = {"diamond", "item.diamond", "1", "Diamond", "emerald", "item.emerald", "2", "Emeralds",
                "gold", "item.ingotGold", "4", "Gold", "coal", "item.coal", "16", "Coal"};
        for (int i = 0; i < item.length; i += 4) {
            if (!item[i].equals(prize)) continue;
            assertEquals(Integer.parseInt(item[i + 2]), Play.held(game.me, item[i + 1]));
            assertTrue(Play.last(game.me).contains("\u00a79" + item[i + 3] + "\u00a77"));
        }
        assertTrue(Play.last(game.me).endsWith("\u00a79" + ServerBridge.get().getSpins(game.me) + "\u00a77."));
        game.tick(2);
        assertFalse(seen.isSpinning());
        assertEquals(wheel.getRoll(), seen.getRoll(), 0.5F);
        // The client's prize name cache ends with 4 entries, as many as the prize kinds in the
        // table above.
        assertEquals(4, WheelStateHandler.prizeNameCache.size());
    }

    @Test
    public void aPrizeThatDoesNotFitIsDroppedAtTheSpinner() throws Exception {
        Game game = Play.load(tmp.getRoot(), "Packed", "ticksPerSpin=20\nmaxSpins=1");
        // All 36 main slots hold stacks of 64 of one item, so the test expects the prize not to
        // fit.
        for (int i = 0; i < 36; i++) game.me.field_71071_by.field_70462_a[i] = new ItemStack(Item.field_82792_bS, 64, 0);
        game.place(game.me, 0, 64, 3, 0.0F);
        game.tick(20);
        game.use(game.me, 0, 64, 3);
        Play.spinOut(game, Play.wheel(game.world, 0, 64, 3));
        // The prize comes out as the only entity in the world, an EntityItem at the spinner's z.
        assertEquals(1, game.world.field_72996_f.size());
        EntityItem dropped = (EntityItem) game.world.field_72996_f.get(0);
        assertEquals(game.me.field_70161_v, dropped.field_70161_v, 1e-9);
        assertFalse(dropped.func_92059_d().field_77993_c == Item.field_82792_bS.field_77779_bT);
    }

    @Test
    public void aSpinnerWhoLeftGetsThePrizeQueuedEvenAcrossARestart() throws Exception {
        Game game = Play.load(tmp.getRoot(), "Host", "ticksPerSpin=20\nmaxSpins=1");
        game.place(game.me, 0, 64, 3, 0.0F);
        EntityPlayerMP away = game.login("Away");
        game.tick(20);
        // Away spins and then logs out before the result, so the prize has no online player to go
        // to.
        game.use(away, 0, 64, 3);
        game.logout(away);
        ValvaTroTileEntity wheel = Play.wheel(game.world, 0, 64, 3);
        Play.spinOut(game, wheel);
        String prize = wheel.getPrizeIdAt(wheel.getSegmentIndex(wheel.getRoll()));
        game.restart();

        EntityPlayerMP back = game.login("Away");
        game.tick(1);
        // Game.login builds a new player, so the one occupied slot after a tick is the prize that
        // was queued before the restart, and it is announced by its display name.
        int items = 0;
        for (Object s : back.field_71071_by.field_70462_a) if (s != null) items++;
        assertEquals(1, items);
        assertTrue(Play.last(back).contains("\u00a79" + ServerBridge.get().getPrizeDisplayName(prize)));
    }

    @Test
    public void freeSpinsComeWithTimeUpToTheCapAndSurviveARestart() throws Exception {
        Game game = Play.load(tmp.getRoot(), "Patient", "ticksPerSpin=20\nmaxSpins=2");
        // 19 ticks give nothing and the 20th gives the first spin. The next 60 ticks stop at the
        // cap of 2 instead of reaching 4.
        game.tick(19);
        assertEquals(0, ServerBridge.get().getSpins(game.me));
        game.tick(1);
        assertEquals(1, ServerBridge.get().getSpins(game.me));
        game.tick(60);
        assertEquals(2, ServerBridge.get().getSpins(game.me));
        assertEquals(2, WheelStateHandler.cachedSpins);
        assertEquals(2, WheelStateHandler.cachedMaxSpins);
        assertEquals(20, WheelStateHandler.cachedTicksPerSpin);

        game.restart();
        assertEquals(2, ServerBridge.get().getSpins(game.me));
    }

    @Test
    public void aWheelKeepsItsRollPrizesAndSpinnerAcrossARestart() throws Exception {
        Game game = Play.load(tmp.getRoot(), "Saver", "ticksPerSpin=20\nmaxSpins=1");
        game.place(game.me, 0, 64, 3, 90.0F);
        game.tick(20);
        game.use(game.me, 0, 64, 3);
        game.tick(30);
        ValvaTroTileEntity before = Play.wheel(game.world, 0, 64, 3);
        game.logout(game.me);
        game.restart();
        ValvaTroTileEntity after = Play.wheel(game.world, 0, 64, 3);
        // Game.restart rebuilds tile entities from NBT, so a different instance must carry the
        // same roll, prize ids, spinner and spinning flag.
        assertTrue(after != before);
        assertEquals(before.getRoll(), after.getRoll(), 0.0F);
        assertEquals(before.getWheelPrizeIds(), after.getWheelPrizeIds());
        assertEquals(game.me.func_110124_au(), after.getSpinningPlayerUUID());
        assertEquals("Saver", after.getSpinningPlayerName());
        assertTrue(after.isSpinning());

        game.tick(1);
        EntityPlayerMP back = game.login("Saver");
        game.tick(1);
        assertEquals(64.0, back.field_70163_u, 0.0);
    }
}
