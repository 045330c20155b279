// Stand-in of Minecraft's ItemBlock: the item of a block, under the block's id.
package net.minecraft.item;

import net.minecraft.block.Block;

public class ItemBlock extends Item
{
    public ItemBlock(int id) { super(id); }

    public String func_77658_a() { return Block.field_71973_m[field_77779_bT].func_71917_a(); }
}
