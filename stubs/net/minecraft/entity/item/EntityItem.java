// Stand-in of Minecraft's EntityItem: an item stack lying in the world.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class EntityItem extends Entity
{
    private final ItemStack stack;

    public EntityItem(World world, double x, double y, double z, ItemStack stack)
    {
        super(world);
        // The item stays still here; Minecraft gives a new item random yaw and motion.
        func_70080_a(x, y, z, 0.0F, 0.0F);
        this.stack = stack;
    }

    /** getEntityItem */
    public ItemStack func_92059_d() { return stack; }
}
