package com.valvatro.block;

import com.valvatro.ValvaTro;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/**
 * Invisible support cell of the Fortune Wheel.
 *
 * Placed automatically (by {@link ValvaTroBlock}) in the 8 cells
 * surrounding the wheel, forming a 3x3 square with the wheel in the center.
 * Its metadata (0..8) stores which cell of the 3x3 it occupies:
 *   meta = (dy + 1) * 3 + (dh + 1)
 *
 * Clicking it does what clicking the wheel does, and destroying it
 * destroys the wheel.
 */
public class ValvaTroPart extends Block
{
    public ValvaTroPart(int id, Material material) {
        super(id, material);
        func_71848_c(-1.0F);           // unbreakable
        func_71894_b(6000.0F);         // blast resistance
    }

    // -----------------------------------------------------------------------
    //  Interaction proxied to the wheel
    // -----------------------------------------------------------------------

    /** Right-click: behave exactly like the wheel block. */
    @Override
    public boolean func_71903_a(World world, int x, int y, int z, EntityPlayer player,
                                int side, float hitX, float hitY, float hitZ) {
        if (world.field_72995_K) return true;
        // The click is forwarded with the wheel's coordinates, so the distance check measures from
        // the wheel centre, not from this part.
        int[] main = findMain(world, x, y, z);
        // A part whose wheel cannot be found returns false rather than claiming the click.
        if (main == null) return false;
        return ValvaTro.valvaTroBlock.func_71903_a(world, main[0], main[1], main[2],
                player, side, hitX, hitY, hitZ);
    }

    /** Left-click: open the wheel info screen on the client. */
    public void func_71921_a(World world, int x, int y, int z, EntityPlayer player) {
        if (world.field_72995_K) ValvaTro.proxy.openWheelInfo();
    }

    /** Breaking any part breaks the whole structure: destroy the wheel, the rest follow. */
    public void func_71846_a(World world, int x, int y, int z, int meta, EntityPlayer player) {
        if (world.field_72995_K) return;
        int[] main = findMain(world, x, y, z);
        if (main == null) return;

        // A null player counts as non-creative, so the wheel item drops.
        boolean creative = player != null && player.field_71075_bZ.field_75098_d;
        if (!creative) {
            ValvaTro.valvaTroBlock.func_71897_c(world, main[0], main[1], main[2],
                    world.func_72805_g(main[0], main[1], main[2]), 0);
        }
        world.func_94571_i(main[0], main[1], main[2]);
    }

    // -----------------------------------------------------------------------
    //  Helpers
    // -----------------------------------------------------------------------

    /** Locate the wheel block occupying the 3x3 this part belongs to. */
    int[] findMain(World world, int x, int y, int z) {
        int[] offset = decodeOffset(world.func_72805_g(x, y, z));
        int dh = offset[0];
        int dy = offset[1];
        int mainId = ValvaTro.valvaTroBlock.field_71990_ca;

        // Candidate where dh maps onto X (facings 0/2).
        int my = y - dy;
        int mx = x - dh;
        if (world.func_72798_a(mx, my, z) == mainId) {
            int facing = world.func_72805_g(mx, my, z);
            if (facing == 0 || facing == 2) return new int[]{mx, my, z};
        }

        // Candidate where dh maps onto Z (facings 1/3).
        int mz = z - dh;
        if (world.func_72798_a(x, my, mz) == mainId) {
            int facing = world.func_72805_g(x, my, mz);
            if (facing == 1 || facing == 3) return new int[]{x, my, mz};
        }
        return null;
    }

    /** Parts never drop anything. */
    public int func_71885_a(int meta, Random rand, int fortune) {
        return 0;
    }

    public boolean func_71886_c() { return false; }
    public boolean func_71926_d() { return false; }
    /** Render type -1: not rendered as a regular block. */
    public int func_71857_b() { return -1; }

    public static int encodeOffset(int dh, int dy) {
        return (dy + 1) * 3 + (dh + 1);
    }

    /** @return {dh, dy} decoded from part meta. */
    public static int[] decodeOffset(int meta) {
        // This is the inverse of encodeOffset for 0..8, e.g. meta 5 gives dh 1, dy 0.
        return new int[]{ (meta % 3) - 1, (meta / 3) - 1 };
    }
}
