// Stand-in of Minecraft's FontRenderer: 6 px a character, none for a formatting code; strings drawn are recorded.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer
{
    public final List<String> drawn = new ArrayList<String>();

    public int func_78256_a(String text)
    {
        // Every character counts 6 here; Minecraft's widths vary by glyph.
        return text.replaceAll("\u00a7.", "").length() * 6;
    }

    public int func_78261_a(String text, int x, int y, int color)
    {
        drawn.add(text);
        return x + func_78256_a(text);
    }
}
