// Stand-in of Minecraft's NBTBase: a named tag.
package net.minecraft.nbt;

public abstract class NBTBase
{
    /**
     * The name is dropped here; Minecraft's keeps it.
     */
    protected NBTBase(String name) {}
}
