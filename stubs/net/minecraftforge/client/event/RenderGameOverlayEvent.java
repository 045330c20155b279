// Stand-in of Forge's RenderGameOverlayEvent, posted once a frame for the whole overlay (ALL).
package net.minecraftforge.client.event;

import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.event.Event;

public class RenderGameOverlayEvent extends Event
{
    /**
     * Only ALL here; Forge's enum also names each overlay part, such as HOTBAR.
     */
    public static enum ElementType { ALL }

    public final float partialTicks;
    public final ScaledResolution resolution;
    public final int mouseX;
    public final int mouseY;
    public final ElementType type = ElementType.ALL;

    public RenderGameOverlayEvent(float partialTicks, ScaledResolution resolution, int mouseX, int mouseY)
    {
        this.partialTicks = partialTicks;
        this.resolution = resolution;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
    }
}
