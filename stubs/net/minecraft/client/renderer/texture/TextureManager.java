// Stand-in of Minecraft's TextureManager: a texture is found on the classpath under
// assets/<domain>/<path> (the game's own "minecraft" domain is always there); binds are recorded.
package net.minecraft.client.renderer.texture;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;

public class TextureManager
{
    public final List<String> bound = new ArrayList<String>();
    public final List<String> missing = new ArrayList<String>();

    public void func_110577_a(ResourceLocation texture)
    {
        bound.add(texture.toString());
        if (!texture.func_110624_b().equals("minecraft") && getClass().getResource(
                "/assets/" + texture.func_110624_b() + "/" + texture.func_110623_a()) == null)
        {
            missing.add(texture.toString());
        }
    }
}
