// Stand-in of Minecraft's EntityPlayerSP: the client's player, moved by its movement input.
package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MovementInput;
import net.minecraft.world.World;

public class EntityPlayerSP extends EntityPlayer
{
    public MovementInput field_71158_b;

    public EntityPlayerSP(World world, String name) { super(world, name); }
}
