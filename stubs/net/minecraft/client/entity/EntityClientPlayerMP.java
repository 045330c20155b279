// Stand-in of Minecraft's EntityClientPlayerMP.
package net.minecraft.client.entity;

import net.minecraft.world.World;

public class EntityClientPlayerMP extends EntityPlayerSP
{
    public EntityClientPlayerMP(World world, String name) { super(world, name); }
}
