// Stand-in of Minecraft's EntityLivingBase.
package net.minecraft.entity;

import net.minecraft.world.World;

public class EntityLivingBase extends Entity
{
    public EntityLivingBase(World world) { super(world); }
}
