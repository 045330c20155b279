package com.valvatro;

import com.valvatro.block.entity.ValvaTroTileEntity;

import host.Game;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Loads the game with the mod as the tests need it. */
final class Play {

    /**
     * Four prizes; the tests read their display names, e.g. Emeralds for emerald.
     */
    static final String PRIZES = "prizes=diamond,emerald,gold,coal\n"
            + "prize.diamond=diamond,0,1,Diamond\n"
            + "prize.emerald=emerald,0,2,Emeralds\n"
            + "prize.gold=ingotGold,0,4,Gold\n"
            + "prize.coal=coal,0,16,Coal\n";

    /** A game whose config holds these settings and four prizes. */
    static Game load(File dir, String player, String settings) throws Exception {
        // Written before the game starts, so ValvaTroConfig reads it instead of writing its
        // defaults.
        File cfg = new File(dir, "config/valvatro.cfg");
        cfg.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(cfg);
        // Settings first, then the prize lines; any key left unset keeps the config default.
        out.write((settings + "\n" + PRIZES).getBytes("UTF-8"));
        out.close();
        return new Game(dir, player);
    }

    static ValvaTroTileEntity wheel(World world, int x, int y, int z) {
        return (ValvaTroTileEntity) world.func_72796_p(x, y, z);
    }

    /** Ticks until the wheel stops; the ticks it took. */
    static int spinOut(Game game, ValvaTroTileEntity wheel) {
        int ticks = 0;
        // Capped at 1000 ticks, so a wheel that never stops cannot hang the test; callers then get
        // 1000.
        while (wheel.isSpinning() && ticks < 1000) {
            game.tick(1);
            ticks++;
        }
        return ticks;
    }

    /** How many of the item (by unlocalised name) the player holds. */
    static int held(EntityPlayer player, String unlocalised) {
        int n = 0;
        for (ItemStack s : player.field_71071_by.field_70462_a) {
            if (s != null && s.func_77973_b().func_77658_a().equals(unlocalised)) n += s.field_77994_a;
        }
        return n;
    }

    static String last(EntityPlayer player) {
        return player.chat.isEmpty() ? "" : player.chat.get(player.chat.size() - 1);
    }
}
