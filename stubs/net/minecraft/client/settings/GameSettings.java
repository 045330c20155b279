// Stand-in of Minecraft's GameSettings: the key bindings the mod and the game's part read.
package net.minecraft.client.settings;

public class GameSettings
{
    public KeyBinding field_74351_w = new KeyBinding("key.forward", 17);
    public KeyBinding field_74315_B = new KeyBinding("key.inventory", 18);
}
