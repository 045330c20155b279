// Stand-in of Minecraft's WorldClient: the client's copy of the world; its sounds play on this client.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.World;

public class WorldClient extends World
{
    public WorldClient() { field_72995_K = true; }

    public void func_72980_b(double x, double y, double z, String sound, float volume, float pitch, boolean delay)
    {
        Minecraft.func_71410_x().field_71416_A.func_77364_b(sound, (float) x, (float) y, (float) z, volume, pitch);
    }
}
