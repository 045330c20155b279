// Stand-in of Minecraft's Block: the members the mod and the game's part call, doing their plain work.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class Block
{
    public static final Block[] field_71973_m = new Block[4096];

    public final int field_71990_ca;
    public final Material field_72018_cp;
    public CreativeTabs field_71969_a;
    private String unlocalizedName;

    /**
     * Placing a block on a taken id silently replaces the old one in this stub, while Minecraft's
     * Block constructor throws when that id is already occupied.
     */
    public Block(int id, Material material)
    {
        field_71990_ca = id;
        field_72018_cp = material;
        field_71973_m[id] = this;
    }

    public Block func_71864_b(String name) { unlocalizedName = name; return this; }
    /** getUnlocalizedName */
    public String func_71917_a() { return "tile." + unlocalizedName; }
    /**
     * The texture name is dropped here, while Minecraft's setTextureName stores it for icon
     * registration.
     */
    public Block func_111022_d(String texture) { return this; }
    public Block func_71849_a(CreativeTabs tab) { field_71969_a = tab; return this; }
    /**
     * Hardness and resistance are ignored in this stub, while Minecraft's setters store them on
     * the block.
     */
    public Block func_71848_c(float hardness) { return this; }
    public Block func_71894_b(float resistance) { return this; }

    public boolean func_71903_a(World world, int x, int y, int z, EntityPlayer player,
                                int side, float hitX, float hitY, float hitZ) { return false; }
    public void func_71921_a(World world, int x, int y, int z, EntityPlayer player) {}
    public void func_71860_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {}
    public void func_71852_a(World world, int x, int y, int z, int oldId, int oldMeta) {}
    public void func_71846_a(World world, int x, int y, int z, int meta, EntityPlayer player) {}

    public void func_71897_c(World world, int x, int y, int z, int meta, int fortune)
    {
        int id = func_71885_a(meta, world.field_73012_v, fortune);
        if (world.field_72995_K || id <= 0) return;
        world.func_72838_d(new EntityItem(world, x + 0.5D, y + 0.5D, z + 0.5D, new ItemStack(Item.field_77698_e[id], 1, 0)));
    }

    public int func_71885_a(int meta, Random rand, int fortune) { return field_71990_ca; }

    public boolean func_71886_c() { return true; }
    public boolean func_71926_d() { return true; }
    public int func_71857_b() { return 0; }

    public boolean isBlockReplaceable(World world, int x, int y, int z)
    {
        return field_72018_cp.func_76222_j();
    }
}
