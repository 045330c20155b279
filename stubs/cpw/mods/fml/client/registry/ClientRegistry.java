// Stand-in of FML's ClientRegistry: tile entity renderers by tile entity class.
package cpw.mods.fml.client.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;

public class ClientRegistry
{
    public static final Map<Class<?>, TileEntitySpecialRenderer> RENDERERS = new HashMap<Class<?>, TileEntitySpecialRenderer>();

    public static void bindTileEntitySpecialRenderer(Class<? extends TileEntity> type, TileEntitySpecialRenderer renderer)
    {
        // FML also hands the renderer TileEntityRenderer.instance; this stub only stores it.
        RENDERERS.put(type, renderer);
    }
}
