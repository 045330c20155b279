/*
 * Each client tick checks whether a loaded ValvaTroTileEntity is spinning for the local player.
 * While one is, the player's movement input is replaced with a FrozenInput that clears its values,
 * motion on two axes is zeroed, and func_70031_b gets false. Once no such wheel is spinning, the
 * wrapped original input is restored, or a new MovementInputFromOptions is used if none was kept.
 */
package com.valvatro.client.handler;

import com.valvatro.block.entity.ValvaTroTileEntity;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.TickType;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.util.MovementInput;
import net.minecraft.util.MovementInputFromOptions;

public class SpinMovementLock implements ITickHandler {

    @Override
    public void tickStart(EnumSet<TickType> type, Object... tickData) {
        if (!type.contains(TickType.CLIENT)) return;
        Minecraft mc = Minecraft.func_71410_x();
        EntityClientPlayerMP player = mc.field_71439_g;
        if (player == null || mc.field_71441_e == null) return;

        boolean lock = isOurWheelSpinning(mc);

        if (lock) {
            // Wrapping only when not already wrapped keeps the saved original from ever being a
            // FrozenInput, so restoring yields the real input.
            if (!(player.field_71158_b instanceof FrozenInput)) {
                player.field_71158_b = new FrozenInput(player.field_71158_b);
            }
            player.field_70159_w = 0.0F;
            player.field_70179_y = 0.0F;
            player.func_70031_b(false);
        } else if (player.field_71158_b instanceof FrozenInput) {
            MovementInput original = ((FrozenInput) player.field_71158_b).original;
            player.field_71158_b = original != null
                    ? original
                    : new MovementInputFromOptions(mc.field_71474_y);
        }
    }

    @Override
    public void tickEnd(EnumSet<TickType> type, Object... tickData) {}

    private static boolean isOurWheelSpinning(Minecraft mc) {
        // Scans every loaded tile entity on each tick, so the cost grows with their number.
        List<?> tiles = mc.field_71441_e.field_73009_h;
        for (int i = 0; i < tiles.size(); i++) {
            Object o = tiles.get(i);
            if (!(o instanceof ValvaTroTileEntity)) continue;
            ValvaTroTileEntity w = (ValvaTroTileEntity) o;
            // Both checks must hold: the wheel is spinning and it matches this player's
            // func_110124_au value.
            if (w.isSpinning() && w.isSpinningPlayer(mc.field_71439_g.func_110124_au())) return true;
        }
        return false;
    }

    @Override
    public EnumSet<TickType> ticks() { return EnumSet.of(TickType.CLIENT); }

    @Override
    public String getLabel() { return "ValvaTroSpinMovementLock"; }

    /** Stand-in input that merely zeroes movement each tick and delegates nothing else. */
    private static final class FrozenInput extends MovementInput {
        final MovementInput original;
        FrozenInput(MovementInput original) { this.original = original; }

        @Override
        public void func_78898_a() {
            // Clears both axes and both flags on every func_78898_a call, and the wrapped original
            // input is not consulted while frozen.
            this.field_78902_a = 0.0F;
            this.field_78900_b = 0.0F;
            this.field_78901_c = false;
            this.field_78899_d = false;
        }
    }
}
