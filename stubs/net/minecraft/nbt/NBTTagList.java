// Stand-in of Minecraft's NBTTagList.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase
{
    private final List<NBTBase> tags = new ArrayList<NBTBase>();

    public NBTTagList() { super(""); }

    public void func_74742_a(NBTBase tag) { tags.add(tag); }

    public NBTBase func_74743_b(int i) { return tags.get(i); }

    public int func_74745_c() { return tags.size(); }
}
