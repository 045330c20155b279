/*
 * Draws the wheel block as an item by handing one lazily created, reused ValvaTroTileEntity to the
 * supplied ValvaTroRenderer at roll 0 and meta 0. Each render type gets its own scale inside a
 * pushed matrix, and the map view is declined.
 */
package com.valvatro.client.renderer;

import com.valvatro.block.entity.ValvaTroTileEntity;

import net.minecraft.item.ItemStack;
import net.minecraftforge.client.IItemRenderer;

import org.lwjgl.opengl.GL11;

public class ValvaTroItemRenderer implements IItemRenderer
{
    private static final float INVENTORY_SCALE = 0.4F;
    private static final float ENTITY_SCALE    = 0.4F;
    private static final float HAND_SCALE      = 0.45F;

    private final ValvaTroRenderer wheelRenderer;
    private ValvaTroTileEntity dummy;

    public ValvaTroItemRenderer(ValvaTroRenderer wheelRenderer)
    {
        this.wheelRenderer = wheelRenderer;
    }

    @Override
    public boolean handleRenderType(ItemStack item, ItemRenderType type)
    {
        return type != ItemRenderType.FIRST_PERSON_MAP;
    }

    @Override
    public boolean shouldUseRenderHelper(ItemRenderType type, ItemStack item, ItemRendererHelper helper)
    {
        return type == ItemRenderType.INVENTORY || type == ItemRenderType.ENTITY;
    }

    @Override
    public void renderItem(ItemRenderType type, ItemStack item, Object... data)
    {
        // A single dummy serves every call and is created on first use.
        if (dummy == null) dummy = new ValvaTroTileEntity();

        GL11.glPushMatrix();

        switch (type)
        {
            case INVENTORY:
                GL11.glScalef(INVENTORY_SCALE, INVENTORY_SCALE, INVENTORY_SCALE);
                break;
            case ENTITY:
                GL11.glScalef(ENTITY_SCALE, ENTITY_SCALE, ENTITY_SCALE);
                break;
            default:
                // Every other view is first shifted half a block, then scaled.
                GL11.glTranslatef(0.5F, 0.5F, 0.5F);
                GL11.glScalef(HAND_SCALE, HAND_SCALE, HAND_SCALE);
                break;
        }

        // The -0.5 offsets cancel renderWheel's +0.5 on x and z and leave y at -1, and meta 0
        // yields a 90° yaw.
        wheelRenderer.renderWheel(dummy, -0.5, -0.5, -0.5, 0.0F, 0);

        GL11.glPopMatrix();
    }
}
