// Stand-in of Minecraft's MovementInputFromOptions: forward while the forward key is held.
package net.minecraft.util;

import net.minecraft.client.settings.GameSettings;

public class MovementInputFromOptions extends MovementInput
{
    private final GameSettings settings;

    public MovementInputFromOptions(GameSettings settings) { this.settings = settings; }

    public void func_78898_a()
    {
        // Only forward here; Minecraft reads all movement keys.
        field_78900_b = settings.field_74351_w.field_74513_e ? 1.0F : 0.0F;
    }
}
