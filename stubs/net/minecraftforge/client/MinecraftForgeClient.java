// Stand-in of Forge's MinecraftForgeClient: custom item renderers by item id.
package net.minecraftforge.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;

public class MinecraftForgeClient
{
    public static final Map<Integer, IItemRenderer> RENDERERS = new HashMap<Integer, IItemRenderer>();

    public static void registerItemRenderer(int itemID, IItemRenderer renderer)
    {
        RENDERERS.put(itemID, renderer);
    }

    public static IItemRenderer getItemRenderer(ItemStack item, IItemRenderer.ItemRenderType type)
    {
        IItemRenderer renderer = RENDERERS.get(item.field_77993_c);
        return renderer != null && renderer.handleRenderType(item, type) ? renderer : null;
    }
}
