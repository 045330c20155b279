package com.valvatro.block;

import com.valvatro.ValvaTro;
import com.valvatro.block.entity.ValvaTroTileEntity;
import com.valvatro.bridge.ServerBridge;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ChatMessageComponent;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/**
 * The Fortune Wheel itself: the BlockContainer carrying the tile entity.
 *
 * Occupies an upright 3x3 square with the wheel in the center; the 8
 * surrounding cells hold the invisible {@link ValvaTroPart} blocks.
 * Breaking the wheel removes the surrounding parts.
 */
public class ValvaTroBlock extends BlockContainer
{
    /** Max distance (blocks) from which a player can right-click the wheel. */
    private static final double MAX_USE_DISTANCE = 5.0D;

    public ValvaTroBlock(int id, Material material) {
        super(id, material);
    }

    /** Creates the wheel's tile entity. */
    public TileEntity func_72274_a(World world) {
        return new ValvaTroTileEntity();
    }

    /** Right-click: distance and state checks, then ask the tile entity to spin for us. */
    @Override
    public boolean func_71903_a(World world, int x, int y, int z, EntityPlayer player,
                                int side, float hitX, float hitY, float hitZ) {
        // Checks run only on the server. Every path returns true, so a refused click is still
        // reported as handled.
        if (world.field_72995_K || !(player instanceof EntityPlayerMP)) return true;
        EntityPlayerMP mp = (EntityPlayerMP) player;

        // Distance runs from the player's position to the block centre and is compared squared, so
        // the 5-block limit becomes 25 and no square root is needed.
        double dx = mp.field_70165_t - (x + 0.5D);
        double dy = mp.field_70163_u - (y + 0.5D);
        double dz = mp.field_70161_v - (z + 0.5D);
        if (dx * dx + dy * dy + dz * dz > MAX_USE_DISTANCE * MAX_USE_DISTANCE) {
            msg(mp, "\u00a7c\u0412\u044b \u0441\u043b\u0438\u0448\u043a\u043e\u043c \u0434\u0430\u043b\u0435\u043a\u043e \u043e\u0442 \u043a\u043e\u043b\u0435\u0441\u0430 \u0443\u0434\u0430\u0447\u0438.");
            return true;
        }

        TileEntity te = world.func_72796_p(x, y, z);
        if (!(te instanceof ValvaTroTileEntity)) return true;

        ValvaTroTileEntity wheel = (ValvaTroTileEntity) te;
        // The busy check comes before the spin count check, so while someone spins, every other
        // player gets the busy message whatever their spins.
        if (wheel.isSpinning()) {
            msg(mp, "\u00a77\u0421\u0435\u0439\u0447\u0430\u0441 \u043a\u043e\u043b\u0435\u0441\u043e \u043a\u0440\u0443\u0442\u0438\u0442 "
                    + "\u0438\u0433\u0440\u043e\u043a \u00a79" + wheel.getSpinningPlayerName()
                    + "\u00a77 - \u043f\u043e\u0434\u043e\u0436\u0434\u0438\u0442\u0435.");
            return true;
        }

        if (ServerBridge.get().getSpins(mp) <= 0) {
            msg(mp, "\u00a7c\u0423 \u0432\u0430\u0441 \u043d\u0435\u0442 \u043f\u0440\u043e\u043a\u0440\u0443\u0442\u043e\u043a\u00a77 - "
                    + "\u043a\u043e\u043b\u0435\u0441\u043e \u0441\u0435\u0439\u0447\u0430\u0441 \u043a\u0440\u0443\u0442\u0438\u0442\u044c \u043d\u0435\u043b\u044c\u0437\u044f.");
            return true;
        }

        // This method checks spins but never deducts one.
        wheel.trySpinBy(mp);
        return true;
    }

    /** Left-click: open the wheel info screen on the client. */
    public void func_71921_a(World world, int x, int y, int z, EntityPlayer player) {
        if (world.field_72995_K) ValvaTro.proxy.openWheelInfo();
    }

    /**
     * On placement: rotate to face the player and, if the surrounding 3x3 is
     * free, lay down the invisible {@link ValvaTroPart} blocks; otherwise
     * remove the wheel again.
     */
    public void func_71860_a(World world, int x, int y, int z,
                             EntityLivingBase placer, ItemStack stack) {
        // Yaw in quarter turns, rounded to nearest and masked to 0..3. The mask also wraps
        // negative yaw, e.g. yaw 90 gives 1, and yaw -90 gives floor(-0.5) = -1, masked to 3.
        int facing = MathHelper.func_76128_c(placer.field_70177_z * 4.0F / 360.0F + 0.5D) & 3;
        // The facing is stored as the wheel's metadata on both sides before the client returns.
        // Breaking and findMain read it back to find the ring's axis.
        world.func_72921_c(x, y, z, facing, 2);
        if (world.field_72995_K) return;

        if (!canPlaceParts(world, x, y, z, facing)) {
            // The wheel is removed first, then handed back as an item unless the player is in
            // creative mode, so a failed placement costs nothing.
            world.func_94571_i(x, y, z);
            if (placer instanceof EntityPlayer) {
                EntityPlayer player = (EntityPlayer) placer;
                if (!player.field_71075_bZ.field_75098_d) {
                    func_71897_c(world, x, y, z, ValvaTro.valvaTroBlock.field_71990_ca, 0);
                }
                if (player instanceof EntityPlayerMP) {
                    msg((EntityPlayerMP) player,
                            "\u00a7c\u041a\u043e\u043b\u0435\u0441\u0443 \u043d\u0443\u0436\u043d\u043e \u0441\u0432\u043e\u0431\u043e\u0434\u043d\u043e\u0435"
                            + " \u043c\u0435\u0441\u0442\u043e \u00a793x3\u00a7c - \u0437\u0434\u0435\u0441\u044c"
                            + " \u043e\u043d\u043e \u043d\u0435 \u043f\u043e\u043c\u0435\u0449\u0430\u0435\u0442\u0441\u044f.");
                }
            }
            return;
        }

        placeParts(world, x, y, z, facing);
    }

    /**
     * Facings 0 and 2 lay the 3x3 ring out along the X axis (dh = X offset,
     * dy = height); facings 1 and 3 use Z.
     */
    private static boolean isAlongX(int facing) {
        return facing == 0 || facing == 2;
    }

    /** @return true if every non-wheel cell of the 3x3 ring is free to replace. */
    private boolean canPlaceParts(World world, int x, int y, int z, int facing) {
        // canPlaceParts, placeParts and the break handler walk the same eight cells in the same
        // order and must stay in step.
        boolean alongX = isAlongX(facing);
        for (int dy = -1; dy <= 1; dy++) {
            for (int dh = -1; dh <= 1; dh++) {
                if (dh == 0 && dy == 0) continue;
                int bx = x + (alongX ? dh : 0);
                int by = y + dy;
                int bz = z + (alongX ? 0 : dh);
                // A ring cell below 0 or at or above the world height fails the check, e.g. a
                // wheel placed at y 0.
                if (by < 0 || by >= world.func_72800_K()) return false;
                int id = world.func_72798_a(bx, by, bz);
                // Id 0 counts as free. An id with no registered block blocks placement.
                if (id != 0) {
                    Block block = Block.field_71973_m[id];
                    if (block == null || !block.isBlockReplaceable(world, bx, by, bz)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** Place the 3x3 ring of invisible blocks, each cell storing its (dh, dy) offset. */
    private void placeParts(World world, int x, int y, int z, int facing) {
        int partId = ValvaTro.valvaTroPart.field_71990_ca;
        boolean alongX = isAlongX(facing);
        for (int dy = -1; dy <= 1; dy++) {
            for (int dh = -1; dh <= 1; dh++) {
                if (dh == 0 && dy == 0) continue;
                int bx = x + (alongX ? dh : 0);
                int bz = z + (alongX ? 0 : dh);
                // dh -1, dy -1 gives meta 0 and dh 1, dy 1 gives meta 8. Meta 4 would be the
                // wheel's own cell and is never written.
                world.func_72832_d(bx, y + dy, bz, partId,
                        ValvaTroPart.encodeOffset(dh, dy), 3);
            }
        }
    }

    /** Breaking the wheel removes the matching ring of invisible blocks. */
    @Override
    public void func_71852_a(World world, int x, int y, int z, int blockId, int meta) {
        if (!world.field_72995_K) {
            int partId = ValvaTro.valvaTroPart.field_71990_ca;
            // The wheel's metadata is its facing, so the ring is cleared along the same axis it
            // was laid out on.
            boolean alongX = isAlongX(meta);
            for (int dy = -1; dy <= 1; dy++) {
                for (int dh = -1; dh <= 1; dh++) {
                    if (dh == 0 && dy == 0) continue;
                    int bx = x + (alongX ? dh : 0);
                    int bz = z + (alongX ? 0 : dh);
                    // Only cells that hold a part with this cell's offset as meta and belong to no
                    // standing wheel are cleared, so a neighbour's blocks in the ring are left alone.
                    if (world.func_72798_a(bx, y + dy, bz) == partId
                            && world.func_72805_g(bx, y + dy, bz) == ValvaTroPart.encodeOffset(dh, dy)
                            && ((ValvaTroPart) ValvaTro.valvaTroPart).findMain(world, bx, y + dy, bz) == null) {
                        world.func_72832_d(bx, y + dy, bz, 0, 0, 3);
                    }
                }
            }
        }
        super.func_71852_a(world, x, y, z, blockId, meta);
    }

    private void msg(EntityPlayerMP player, String text) {
        player.func_70006_a(ChatMessageComponent.func_111066_d(text));
    }

    public boolean func_71886_c() { return false; }
    public boolean func_71926_d() { return false; }
    /** Render type -1: not rendered as a regular block. */
    public int func_71857_b() { return -1; }
}
