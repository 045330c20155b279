/*
 * Renders the wheel block. The constructor builds a box model once: a root holding the spinning
 * mainWheel with its rim pieces, and a separate eye root with a leg and two struts. Each frame
 * func_76894_a interpolates the tile's roll and reads its meta. renderWheel then turns meta into a
 * yaw, spins mainWheel by roll, lays prize icons from the item atlas on a ring turned by the same
 * roll, and draws the eye. Icons are resolved through the client prize caches and a static
 * name-to-Item cache, and GL states that get changed are snapshotted on entry and restored on
 * exit.
 */
package com.valvatro.client.renderer;

import com.valvatro.block.entity.ValvaTroTileEntity;
import com.valvatro.client.handler.WheelStateHandler;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Icon;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class ValvaTroRenderer extends TileEntitySpecialRenderer
{
    private static final ResourceLocation WHEEL_TEXTURE =
        new ResourceLocation("valvatro", "textures/block/fortune_wheel.png");
    /** The item texture atlas, used for the segment prize items painted on the rim. */
    private static final ResourceLocation ITEM_ATLAS =
        new ResourceLocation("textures/atlas/items.png");

    /**
     * 1/16 is passed to each part's render and turns the model-unit ring centre 15.5 into 0.96875.
     */
    private static final float SCALE = 0.0625F;
    /**
     * This limits how many icons are drawn, but not their angular step, which comes from the
     * tile's own segment count.
     */
    private static final int MAX_SEGMENTS = 16;

    /**
     * Placement of the segment prize icons: the plane they lie in (X),
     * the ring centre (Y, Z), the ring radius and the icon half-size.
     */
    private static final float ICON_PLANE_X     = 0.34125F;
    private static final float ICON_RING_Y      = 15.5F * SCALE;   // 0.96875
    private static final float ICON_RING_Z      = 0.0F  * SCALE;   // 0
    /**
     * Icon values are used directly as vertex positions after the translate and rotate, with no GL
     * scale, so the icons form a ring of radius 1.1 and each is 0.4 across.
     */
    private static final float ICON_RING_RADIUS = 1.1F;
    private static final float ICON_HALF_SIZE   = 0.2F;

    // Cache for item name lookups to avoid repeated scans of the item list
    private static final Map<String, Item> ITEM_LOOKUP_CACHE = new HashMap<String, Item>();

    private final WheelModel model;
    private final ModelRenderer wheel;
    /**
     * mainWheel is the only part whose angle renderWheel changes; eye is a separate root and never
     * spins with it.
     */
    private final ModelRenderer mainWheel;
    private final ModelRenderer eye;

    public ValvaTroRenderer()
    {
        model = new WheelModel();
        wheel = new ModelRenderer(model, 0, 0);
        wheel.func_78793_a(0, 16, 0);

        mainWheel = new ModelRenderer(model, 0, 0);
        mainWheel.func_78793_a(-0.5F, -0.5F, 0);
        mainWheel.func_78789_a(-0.5F, -23.5F, -24, 6, 48, 48);
        wheel.func_78792_a(mainWheel);

        // These four rim pieces sit above, below and to both sides, each lying 22.5 to 24.5 units
        // from the centre.
        addPart(mainWheel,  74,  0,  0, .5f, 0,  0, 0, 0,  -1.5f, -5,   -24.5f,  8, 10,  2);
        addPart(mainWheel,  78,  0,  0, .5f, 0,  0, 0, 0,  -1.5f, -5,    22.5f,  8, 10,  2);
        addPart(mainWheel,  66,  0,  0, .5f, 0,  0, 0, 0,  -1.5f, -24.5f, -5,   8,  2, 10);
        addPart(mainWheel,  69,  0,  0, .5f, 0,  0, 0, 0,  -1.5f,  22.5f, -5,   8,  2, 10);

        // 0.3927 and 0.7854 rad are 22.5° and 45°; together with the unrotated pieces, they put
        // rim pieces at every multiple of 22.5°.
        addHex(mainWheel,  0.3927F, .5f, 0, 0);
        addHex(mainWheel, -0.3927F, .5f, 0, 0);
        addHex(mainWheel,  0.7854F, .5f, 0, 0);
        addHex(mainWheel, -0.7854F, .5f, 0, 0);

        eye = new ModelRenderer(model, 0, 0);
        eye.func_78793_a(2.5F, 16.5F, 0.5F);
        eye.func_78789_a(-5.5F, -4.5F, -4.5F, 11, 8, 8);

        ModelRenderer eyeLeg = new ModelRenderer(model, 98, 14);
        eyeLeg.func_78793_a(0, 0, 0);
        eyeLeg.func_78789_a(-4.5F, 3, -2, 2, 10, 3);
        eye.func_78792_a(eyeLeg);

        ModelRenderer strutRight = new ModelRenderer(model, 73, 3);
        strutRight.func_78793_a(-13, 9, 2);
        strutRight.field_78795_f = -0.48F;
        strutRight.func_78789_a(8.5F, 0, -1, 2, 4, 2);
        eye.func_78792_a(strutRight);

        ModelRenderer strutLeft = new ModelRenderer(model, 73, 3);
        strutLeft.func_78793_a(-13, 9, -3);
        strutLeft.field_78795_f = 0.48F;
        strutLeft.func_78789_a(8.5F, 0, -1, 2, 4, 2);
        eye.func_78792_a(strutLeft);
    }

    /**
     * The pivot and the three rotation values are set on the new part before its box is added, and
     * the part is then attached to parent.
     */
    private void addPart(ModelRenderer parent, int texX, int texY,
        float pivotX, float pivotY, float pivotZ,
        float rotateX, float rotateY, float rotateZ,
        float boxX, float boxY, float boxZ,
        int sizeX, int sizeY, int sizeZ)
    {
        ModelRenderer part = new ModelRenderer(model, texX, texY);
        part.func_78793_a(pivotX, pivotY, pivotZ);
        part.field_78795_f = rotateX;
        part.field_78796_g = rotateY;
        part.field_78808_h = rotateZ;
        part.func_78789_a(boxX, boxY, boxZ, sizeX, sizeY, sizeZ);
        parent.func_78792_a(part);
    }

    /**
     * One part carries four boxes placed like addPart's rim pieces, so a single rotation by rot
     * moves all four together.
     */
    private void addHex(ModelRenderer parent, float rot, float pivotX, float pivotY, float pivotZ)
    {
        ModelRenderer part = new ModelRenderer(model, 66, 0);
        part.func_78793_a(pivotX, pivotY, pivotZ);
        part.field_78795_f = rot;
        part.func_78789_a(-2F, 22.5F, -5F, 8, 2, 10);
        part.func_78784_a(70, 0);
        part.func_78789_a(-2F, -24.5F, -5F, 8, 2, 10);
        part.func_78784_a(78, 0);
        part.func_78789_a(-2F, -5F, 22.5F, 8, 10, 2);
        part.func_78784_a(68, 0);
        part.func_78789_a(-2F, -5F, -24.5F, 8, 10, 2);
        parent.func_78792_a(part);
    }

    @Override
    public void func_76894_a(TileEntity tileEntity, double x, double y, double z, float partialTick)
    {
        if (!(tileEntity instanceof ValvaTroTileEntity)) return;
        ValvaTroTileEntity te = (ValvaTroTileEntity) tileEntity;
        // Roll is interpolated between the last two tick values so the spin stays smooth between
        // ticks.
        float roll = interpolateRoll(partialTick, te.getPreviousRoll(), te.getRoll());
        int meta = tileEntity.func_70314_l().func_72805_g(tileEntity.field_70329_l, tileEntity.field_70330_m, tileEntity.field_70327_n);
        renderWheel(te, x, y, z, roll, meta);
    }

    /**
     * Renders the wheel mechanism. Used by both the TileEntity renderer and the block item renderer
     * (for inventory/hand display).
     */
    public void renderWheel(ValvaTroTileEntity te, double x, double y, double z, float roll, int meta)
    {
        // Snapshot the GL states we change, so they can be restored exactly.
        boolean blendWasEnabled = GL11.glIsEnabled(GL11.GL_BLEND);
        boolean cullWasEnabled = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        boolean lightingWasEnabled = GL11.glIsEnabled(GL11.GL_LIGHTING);
        boolean depthWasEnabled = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);

        // The item atlas gets bound in renderSegmentItems, so this texture is bound again before
        // the eye.
        this.bindTex(WHEEL_TEXTURE);

        GL11.glPushMatrix();
        // This centres the model on the block in x and z and lowers it half a block in y.
        GL11.glTranslated(x + 0.5, y - 0.5, z + 0.5);
        // The yaw for each facing (meta & 3) is 0 → 90°, 1 → 0°, 2 → 270°, 3 → 180°.
        GL11.glRotatef(metaToDegOffset(meta) + metaToBaseYaw(meta), 0, 1, 0);

        // Enable transparency for the wheel model
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        // Spin the mainWheel around the X axis; the eye stays fixed.
        mainWheel.field_78795_f = (float) Math.toRadians(roll);
        // The angle lives on the shared part, so it must be set on every call or a previous
        // wheel's roll carries over; a roll of 90° gives about 1.5708 rad.
        wheel.func_78785_a(SCALE);

        GL11.glDisable(GL11.GL_BLEND);

        // Prize icons ride the rim.
        renderSegmentItems(te, roll);
        this.bindTex(WHEEL_TEXTURE);

        // Depth testing is forced on for the eye whatever its entry state, and the snapshot below
        // puts it back.
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        eye.func_78785_a(SCALE);
        GL11.glPopMatrix();

        // Restore GL states to the values they had at method entry.
        if (blendWasEnabled) GL11.glEnable(GL11.GL_BLEND);
        else GL11.glDisable(GL11.GL_BLEND);
        if (cullWasEnabled) GL11.glEnable(GL11.GL_CULL_FACE);
        else GL11.glDisable(GL11.GL_CULL_FACE);
        if (lightingWasEnabled) GL11.glEnable(GL11.GL_LIGHTING);
        else GL11.glDisable(GL11.GL_LIGHTING);
        if (depthWasEnabled) GL11.glEnable(GL11.GL_DEPTH_TEST);
        else GL11.glDisable(GL11.GL_DEPTH_TEST);
        // Colour is not part of the snapshot and is left as opaque white.
        GL11.glColor4f(1, 1, 1, 1);
    }

    private void bindTex(ResourceLocation texture)
    {
        Minecraft.func_71410_x().field_71446_o.func_110577_a(texture);
    }

    // Draws the segment prize icons on the rim, one per segment
    private void renderSegmentItems(ValvaTroTileEntity te, float roll)
    {
        List<String> prizeIds = te.getWheelPrizeIds();
        // An empty list returns before any GL state is touched.
        if (prizeIds.isEmpty()) return;

        int segments = Math.min(prizeIds.size(), MAX_SEGMENTS);
        // The full turn is split by the tile's segment count, not by the number drawn, so 8
        // segments give 45° per icon even when only 5 ids exist.
        float segStep = 360.0F / te.getSegmentCount();
        Tessellator tess = Tessellator.field_78398_a;

        // Icons are drawn unlit, blended and double-sided.
        boolean cullWas = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        // Lighting and blend are not restored here; renderWheel's entry snapshot puts them back.
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glColor4f(1, 1, 1, 1);

        for (int i = 0; i < segments; i++)
        {
            ItemStack stack = resolveSegmentStack(prizeIds.get(i));
            // Skipped segments leave a gap, because the angle below uses i rather than a count of
            // drawn icons.
            if (stack == null) continue;

            Icon icon = stack.func_77973_b().func_77650_f(stack);
            if (icon == null) continue;   // no icon for this item

            this.bindTex(ITEM_ATLAS);

            float u0 = icon.func_94209_e(), u1 = icon.func_94212_f();
            float v0 = icon.func_94206_g(), v1 = icon.func_94210_h();

            // Trim the UV edges by 2% on each side to avoid bleeding from neighbouring atlas tiles.
            float insU = (u1 - u0) * 0.02F;
            float insV = (v1 - v0) * 0.02F;
            u0 += insU; u1 -= insU;
            v0 += insV; v1 -= insV;

            // This uses the same roll that turns mainWheel, so icons stay on their segments. With
            // roll 0 and i = 0, cy = 0.96875 + 1.1 = 2.06875 and cz = 0. With 8 segments, i = 2
            // lands at 90°, giving cy = 0.96875 and cz = 1.1.
            float deg = roll + i * segStep;
            float phi = (float) Math.toRadians(deg);
            float cy = ICON_RING_Y + ICON_RING_RADIUS * (float) Math.cos(phi);
            float cz = ICON_RING_Z + ICON_RING_RADIUS * (float) Math.sin(phi);

            tess.func_78382_b();
            tess.func_78375_b(1.0F, 0.0F, 0.0F);   // normal facing +X
            // The quad is a square of side 2·ICON_HALF_SIZE on the plane x = ICON_PLANE_X. Culling is
            // off, so it shows from both sides.
            tess.func_78374_a(ICON_PLANE_X, cy - ICON_HALF_SIZE, cz + ICON_HALF_SIZE, u0, v1);
            tess.func_78374_a(ICON_PLANE_X, cy - ICON_HALF_SIZE, cz - ICON_HALF_SIZE, u1, v1);
            tess.func_78374_a(ICON_PLANE_X, cy + ICON_HALF_SIZE, cz - ICON_HALF_SIZE, u1, v0);
            tess.func_78374_a(ICON_PLANE_X, cy + ICON_HALF_SIZE, cz + ICON_HALF_SIZE, u0, v0);
            tess.func_78381_a();
        }

        if (cullWas) GL11.glEnable(GL11.GL_CULL_FACE);
        else GL11.glDisable(GL11.GL_CULL_FACE);
        this.bindTex(WHEEL_TEXTURE);
    }

    /** Resolves a cached segment item spec into a renderable stack (null = segment draws no item). */
    private ItemStack resolveSegmentStack(String prizeId)
    {
        String entry = WheelStateHandler.prizeItemCache.get(prizeId);
        // An id absent from the cache still draws a fixed fallback item at damage 0; only
        // malformed or unresolved entries draw nothing.
        if (entry == null) return new ItemStack(Item.field_82792_bS, 1, 0);    // fallback item
        // Entries are split at the first '|', so "mymod:gem|3" gives name "mymod:gem" and damage
        // 3, while "mymod:gem|x" falls back to damage 0.
        int sep = entry.indexOf('|');
        if (sep < 0) return null;   // entry without an item|damage pair
        Item item = findItemByName(entry.substring(0, sep));
        if (item == null) return null;
        int damage = 0;
        try { damage = Integer.parseInt(entry.substring(sep + 1)); }
        catch (NumberFormatException e) { damage = 0; }
        return new ItemStack(item, 1, damage);
    }

    private float interpolateRoll(float partialTick, float prevRoll, float roll)
    {
        // Any decrease is treated as a forward wrap past 360. For example, prev 350 and roll 10
        // become 350 and 370, so partialTick 0.5 gives 360 % 360 = 0 instead of sweeping back
        // through 180.
        if (roll < prevRoll) roll += 360.0F;
        return (prevRoll + partialTick * (roll - prevRoll)) % 360.0F;
    }

    // Base rotation per metadata facing.
    private float metaToBaseYaw(int meta) { return (meta & 0x3) * 90.0F; }

    private float metaToDegOffset(int meta)
    {
        // Only the low two bits count, so meta 4 acts like meta 0; facings 0 and 2 add 90° and
        // facings 1 and 3 subtract 90°.
        int facing = meta & 0x3;
        return (facing != 1 && facing != 3) ? 90.0F : -90.0F;
    }

    /**
     * Looks up an Item by registered name, using a cache to avoid iterating
     * through the item list on every call.
     */
    private Item findItemByName(String name)
    {
        // Null or empty names return null without touching the cache.
        if (name == null || name.length() == 0) return null;
        // containsKey is used because failed lookups are stored as null, so a name that resolved
        // to nothing is never searched again. The map is static and shared by every instance, and
        // this class never removes entries.
        if (ITEM_LOOKUP_CACHE.containsKey(name)) return ITEM_LOOKUP_CACHE.get(name);

        Item found = lookupItem(name);
        ITEM_LOOKUP_CACHE.put(name, found);
        return found;
    }

    private Item lookupItem(String name)
    {
        // Preferred: namespaced lookup via the registry
        int colon = name.indexOf(':');
        if (colon >= 0)
        {
            try {
                // The name is split at the first colon, and a null result or any Throwable falls
                // through to the scan below.
                Item byRegistry = GameRegistry.findItem(name.substring(0, colon), name.substring(colon + 1));
                if (byRegistry != null) return byRegistry;
            } catch (Throwable e) { /* fallback below */ }
        }
        // Last-resort fallback: compare unlocalised names
        String search = (colon >= 0) ? name.substring(colon + 1) : name;
        for (int i = 0; i < Item.field_77698_e.length; i++)
        {
            Item item = Item.field_77698_e[i];
            if (item == null) continue;
            String unlocalised = item.func_77658_a();
            if (unlocalised != null)
            {
                // The scan compares the text after the last '.', so "item.gem" matches a search
                // for "gem", and the lowest matching array index wins.
                int dot = unlocalised.lastIndexOf('.');
                String shortName = (dot >= 0) ? unlocalised.substring(dot + 1) : unlocalised;
                if (shortName.equals(search)) return item;
            }
        }
        return null;
    }

    private static class WheelModel extends ModelBase
    {
        WheelModel()
        {
            this.field_78090_t = 128;
            this.field_78089_u = 128;
        }

        /**
         * The body is empty, so drawing happens only through the parts rendered directly in
         * renderWheel.
         */
        public void func_78088_a(Entity e, float f, float f1, float f2, float f3, float f4, float scale) {}
    }
}
