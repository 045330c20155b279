// Stand-in of Minecraft's KeyBinding.
package net.minecraft.client.settings;

public class KeyBinding
{
    public int field_74512_d;
    public boolean field_74513_e;

    /**
     * The description is neither kept nor registered here, unlike Minecraft's KeyBinding.
     */
    public KeyBinding(String description, int keyCode) { field_74512_d = keyCode; }
}
