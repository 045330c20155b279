// Stand-in of Minecraft's BlockContainer: a block with a tile entity.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public abstract class BlockContainer extends Block
{
    /**
     * Minecraft's BlockContainer also marks the block as a container here, and this stub does not.
     */
    protected BlockContainer(int id, Material material) { super(id, material); }

    public abstract TileEntity func_72274_a(World world);

    public void func_71852_a(World world, int x, int y, int z, int oldId, int oldMeta)
    {
        super.func_71852_a(world, x, y, z, oldId, oldMeta);
        world.func_72932_q(x, y, z);
    }
}
