// Stand-in of FML's GameRegistry: blocks with their ItemBlock, tile entity ids, items by mod and name.
package cpw.mods.fml.common.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.tileentity.TileEntity;

public class GameRegistry
{
    /** The mod whose handlers run now; the loader sets it. */
    public static String activeMod = "minecraft";
    private static final Map<String, Item> ITEMS = new HashMap<String, Item>();

    public static void registerBlock(Block block, String name)
    {
        ITEMS.put(activeMod + ":" + name, new ItemBlock(block.field_71990_ca - 256));
    }

    public static void registerTileEntity(Class<? extends TileEntity> type, String id)
    {
        TileEntity.func_70306_a(type, id);
    }

    public static Item findItem(String modId, String name)
    {
        return ITEMS.get(modId + ":" + name);
    }
}
