// Stand-in of Minecraft's NBTTagCompound: values by key; a missing key reads as zero, false or "".
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase
{
    private final Map<String, Object> values = new HashMap<String, Object>();

    public NBTTagCompound() { super(""); }

    private Object get(String key, Object absent)
    {
        Object v = values.get(key);
        // A key that holds another type also reads as the default here, while Minecraft's compound
        // throws on the mismatched cast.
        return v != null && v.getClass() == absent.getClass() ? v : absent;
    }

    public void func_74757_a(String key, boolean value) { values.put(key, value); }
    public boolean func_74767_n(String key) { return (Boolean) get(key, Boolean.FALSE); }
    public void func_74776_a(String key, float value) { values.put(key, value); }
    public float func_74760_g(String key) { return (Float) get(key, 0.0F); }
    public void func_74768_a(String key, int value) { values.put(key, value); }
    public int func_74762_e(String key) { return (Integer) get(key, 0); }
    public void func_74778_a(String key, String value) { values.put(key, value); }
    public String func_74779_i(String key) { return (String) get(key, ""); }
    public void func_74782_a(String key, NBTBase tag) { values.put(key, tag); }
    public NBTTagList func_74761_m(String key) { return (NBTTagList) get(key, new NBTTagList()); }
    public boolean func_74764_b(String key) { return values.containsKey(key); }
}
