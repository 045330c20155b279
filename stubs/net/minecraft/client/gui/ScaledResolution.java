// Stand-in of Minecraft's ScaledResolution: the largest scale that keeps at least 320x240.
package net.minecraft.client.gui;

import net.minecraft.client.settings.GameSettings;

public class ScaledResolution
{
    private int scale = 1;
    private final int width, height;

    /**
     * Settings are ignored here; Minecraft caps the scale by its GUI scale option.
     */
    public ScaledResolution(GameSettings settings, int displayWidth, int displayHeight)
    {
        while (displayWidth / (scale + 1) >= 320 && displayHeight / (scale + 1) >= 240) scale++;
        width = displayWidth / scale;
        height = displayHeight / scale;
    }

    public int func_78326_a() { return width; }

    public int func_78328_b() { return height; }
}
