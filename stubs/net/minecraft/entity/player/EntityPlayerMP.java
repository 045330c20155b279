// Stand-in of Minecraft's EntityPlayerMP: the server's player.
package net.minecraft.entity.player;

import net.minecraft.network.NetServerHandler;
import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer
{
    public NetServerHandler field_71135_a;

    public EntityPlayerMP(World world, String name) { super(world, name); }
}
