// Stand-in of Minecraft's NBTTagString.
package net.minecraft.nbt;

public class NBTTagString extends NBTBase
{
    public String field_74751_a;

    public NBTTagString(String name, String data)
    {
        super(name);
        // Null data is not rejected here, unlike Minecraft.
        field_74751_a = data;
    }
}
