// Stand-in of Minecraft's Icon: a tile's corners on its texture atlas.
package net.minecraft.util;

public interface Icon
{
    float func_94209_e();
    float func_94212_f();
    float func_94206_g();
    float func_94210_h();
}
