// Stand-in of Minecraft's Entity: position, rotation, motion, world and identity.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.world.World;

public class Entity
{
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public float field_70177_z;
    public float field_70125_A;
    public double field_70159_w;
    public double field_70179_y;
    public boolean field_70128_L;
    public World field_70170_p;
    protected UUID field_96093_i = UUID.randomUUID();
    private boolean sprinting;

    public Entity(World world) { field_70170_p = world; }

    public UUID func_110124_au() { return field_96093_i; }

    public String func_70023_ak() { return getClass().getSimpleName(); }

    public void func_70031_b(boolean sprinting) { this.sprinting = sprinting; }

    /** setPositionAndRotation */
    public void func_70080_a(double x, double y, double z, float yaw, float pitch)
    {
        // Minecraft's setPositionAndRotation also sets the previous position and rotation and
        // moves the bounding box; this stub sets only these five fields.
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
        field_70177_z = yaw;
        field_70125_A = pitch;
    }
}
