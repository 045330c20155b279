/*
 * Checks the 3x3 footprint of the wheel in a new Game for each test. It covers which blocks and
 * metadata the parts get for yaw 0 and yaw 90, that a wheel without room is taken back, and that
 * breaking any of its blocks clears the whole wheel. Two of the tests also check the client copy
 * in mc.field_71441_e.
 */
package com.valvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvatro.block.entity.ValvaTroTileEntity;

import host.Game;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.world.World;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WheelStructureTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Game game;
    private World world;

    @Before
    public void load() throws Exception {
        game = new Game(tmp.getRoot(), "Steve");
        world = game.world;
    }

    /**
     * The ids are read from the loaded blocks because the config can move them.
     */
    private int wheelId() { return ValvaTro.valvaTroBlock.field_71990_ca; }
    private int partId() { return ValvaTro.valvaTroPart.field_71990_ca; }

    @Test
    public void placedWheelStandsInA3x3OfPartsAlongItsFacing() {
        game.place(game.me, 0, 64, 3, 0.0F);
        // Yaw 0 lays the parts along x, and yaw 90 lays them along z.
        game.place(game.me, 10, 64, 3, 90.0F);
        for (int dy = -1; dy <= 1; dy++) {
            for (int dh = -1; dh <= 1; dh++) {
                // Parts are numbered row by row from the bottom: dy -1 with dh -1 is 0, dy 1 with
                // dh 1 is 8, and 4 is the wheel itself.
                int meta = (dy + 1) * 3 + (dh + 1);
                if (dh == 0 && dy == 0) continue;
                assertEquals(partId(), world.func_72798_a(dh, 64 + dy, 3));
                assertEquals(meta, world.func_72805_g(dh, 64 + dy, 3));
                assertEquals(partId(), world.func_72798_a(10, 64 + dy, 3 + dh));
                assertEquals(meta, world.func_72805_g(10, 64 + dy, 3 + dh));
                assertEquals(partId(), game.mc.field_71441_e.func_72798_a(10, 64 + dy, 3 + dh));
            }
        }
        // The wheel block's own meta records its facing: 0 for yaw 0 and 1 for yaw 90.
        assertEquals(0, world.func_72805_g(0, 64, 3));
        assertEquals(1, world.func_72805_g(10, 64, 3));
        assertTrue(world.func_72796_p(0, 64, 3) instanceof ValvaTroTileEntity);
        assertTrue(game.mc.field_71441_e.func_72796_p(0, 64, 3) instanceof ValvaTroTileEntity);
    }

    @Test
    public void wheelWithoutRoomIsRemovedAndGivenBackToASurvivalPlayer() {
        game.place(game.me, 0, 64, 3, 0.0F);
        // This yaw-90 wheel would need x 1, z 1..3, which overlaps the first wheel's parts at x 1,
        // z 3.
        game.place(game.me, 1, 64, 2, 90.0F);
        assertEquals(0, world.func_72798_a(1, 64, 2));
        assertEquals(0, world.func_72798_a(1, 64, 1));
        for (int dy = -1; dy <= 1; dy++)
            for (int dh = -1; dh <= 1; dh++)
                assertEquals(dh == 0 && dy == 0 ? wheelId() : partId(), world.func_72798_a(dh, 64 + dy, 3));
        // The survival player gets the wheel back as one dropped item and one chat message that
        // mentions 3x3.
        assertEquals(1, world.field_72996_f.size());
        assertEquals(wheelId(), ((EntityItem) world.field_72996_f.get(0)).func_92059_d().field_77993_c);
        assertEquals(1, game.me.chat.size());
        assertTrue(game.me.chat.get(0).contains("3x3"));

        // In creative the same failed placement drops nothing but still sends a message.
        game.creative(game.me, true);
        game.place(game.me, 1, 64, 2, 90.0F);
        assertEquals(1, world.field_72996_f.size());
        assertEquals(2, game.me.chat.size());
    }

    @Test
    public void breakingAPartRemovesTheWholeWheelAndDropsItForSurvivalOnly() {
        game.place(game.me, 0, 64, 3, 90.0F);
        // 0,65,4 is the top part on the z+1 side of a yaw-90 wheel. Breaking it removes all nine
        // blocks and drops a single wheel item.
        game.breakBlock(game.me, 0, 65, 4);
        assertWheelGone(0, 64, 3);
        assertEquals(1, world.field_72996_f.size());
        assertEquals(wheelId(), ((EntityItem) world.field_72996_f.get(0)).func_92059_d().field_77993_c);

        game.place(game.me, 0, 64, 3, 0.0F);
        game.breakBlock(game.me, 0, 64, 3);
        assertWheelGone(0, 64, 3);
        assertEquals(2, world.field_72996_f.size());

        game.creative(game.me, true);
        game.place(game.me, 0, 64, 3, 0.0F);
        // A creative player breaking the yaw-0 bottom part at 1,63,3 removes the wheel with no new
        // drop.
        game.breakBlock(game.me, 1, 63, 3);
        assertWheelGone(0, 64, 3);
        assertEquals(2, world.field_72996_f.size());
    }

    private void assertWheelGone(int x, int y, int z) {
        // The whole 3x3x3 cube is checked so the helper holds for either facing, on both worlds.
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                for (int dz = -1; dz <= 1; dz++) {
                    assertEquals(0, world.func_72798_a(x + dx, y + dy, z + dz));
                    assertEquals(0, game.mc.field_71441_e.func_72798_a(x + dx, y + dy, z + dz));
                }
        assertNull(world.func_72796_p(x, y, z));
        assertNull(game.mc.field_71441_e.func_72796_p(x, y, z));
    }
}
