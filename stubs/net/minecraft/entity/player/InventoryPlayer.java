// Stand-in of Minecraft's InventoryPlayer: 36 slots that merge equal stacks up to 64.
package net.minecraft.entity.player;

import net.minecraft.item.ItemStack;

public class InventoryPlayer
{
    public final ItemStack[] field_70462_a = new ItemStack[36];
    public int field_70461_c;

    /** getCurrentItem */
    public ItemStack func_70448_g() { return field_70462_a[field_70461_c]; }

    /** addItemStackToInventory: takes what fits; the rest stays in the stack; true when any was taken. */
    public boolean func_70441_a(ItemStack stack)
    {
        int before = stack.field_77994_a;
        for (int pass = 0; pass < 2 && stack.field_77994_a > 0; pass++)
        {
            for (int i = 0; i < field_70462_a.length && stack.field_77994_a > 0; i++)
            {
                ItemStack slot = field_70462_a[i];
                if (pass == 0 && slot != null && slot.func_77969_a(stack))
                {
                    // Every item caps at 64 in this stub, while Minecraft uses each item's own
                    // stack limit, so ender pearls stop at 16.
                    int moved = Math.min(stack.field_77994_a, 64 - slot.field_77994_a);
                    slot.field_77994_a += moved;
                    stack.field_77994_a -= moved;
                }
                else if (pass == 1 && slot == null)
                {
                    int moved = Math.min(stack.field_77994_a, 64);
                    field_70462_a[i] = new ItemStack(stack.func_77973_b(), moved, stack.func_77960_j());
                    stack.field_77994_a -= moved;
                }
            }
        }
        return stack.field_77994_a < before;
    }
}
