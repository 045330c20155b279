// Stand-in of Minecraft's AABBPool.
package net.minecraft.util;

public class AABBPool
{
    public AxisAlignedBB func_72299_a(double minX, double minY, double minZ, double maxX, double maxY, double maxZ)
    {
        // Allocates a new box on each call, unlike Minecraft's reusing pool.
        return new AxisAlignedBB(minX, minY, minZ, maxX, maxY, maxZ);
    }
}
