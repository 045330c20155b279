// Stand-in of Minecraft's TileEntity: position, world, NBT with its registered id.
package net.minecraft.tileentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.packet.Packet;
import net.minecraft.world.World;

public class TileEntity
{
    private static final Map<String, Class<?>> BY_ID = new HashMap<String, Class<?>>();
    private static final Map<Class<?>, String> IDS = new HashMap<Class<?>, String>();

    public World field_70331_k;
    public int field_70329_l;
    public int field_70330_m;
    public int field_70327_n;

    /** addMapping */
    public static void func_70306_a(Class<?> type, String id)
    {
        // A duplicate id silently replaces the old class here; Minecraft's addMapping throws.
        BY_ID.put(id, type);
        IDS.put(type, id);
    }

    /** createAndLoadEntity */
    public static TileEntity func_70317_c(NBTTagCompound nbt)
    {
        try
        {
            TileEntity te = (TileEntity) BY_ID.get(nbt.func_74779_i("id")).newInstance();
            te.func_70307_a(nbt);
            return te;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public World func_70314_l() { return field_70331_k; }

    public void func_70316_g() {}

    public void func_70307_a(NBTTagCompound nbt)
    {
        field_70329_l = nbt.func_74762_e("x");
        field_70330_m = nbt.func_74762_e("y");
        field_70327_n = nbt.func_74762_e("z");
    }

    public void func_70310_b(NBTTagCompound nbt)
    {
        // An unmapped class stores a null id here; Minecraft's writeToNBT throws when the class
        // has no mapping.
        nbt.func_74778_a("id", IDS.get(getClass()));
        nbt.func_74768_a("x", field_70329_l);
        nbt.func_74768_a("y", field_70330_m);
        nbt.func_74768_a("z", field_70327_n);
    }

    public Packet func_70319_e() { return null; }

    public boolean canUpdate() { return true; }
}
