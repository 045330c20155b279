// Stand-in of Minecraft's NBTBase: a named tag.
package net.minecraft.nbt;

public abstract class NBTBase
{
    private final String name;

    protected NBTBase(String name) { this.name = name == null ? "" : name; }

    /** getName */
    public String func_74740_e() { return name; }
}
