// Stand-in of Minecraft's Item, with a few vanilla items; each item's icon is its tile on a
// 32x32-tile item atlas.
package net.minecraft.item;

import net.minecraft.util.Icon;

public class Item
{
    public static final Item[] field_77698_e = new Item[32000];
    public static final Item field_82792_bS = new Item(143).func_77655_b("netherStar");
    static
    {
        new Item(4).func_77655_b("apple");
        new Item(7).func_77655_b("coal");
        new Item(8).func_77655_b("diamond");
        new Item(9).func_77655_b("ingotIron");
        new Item(10).func_77655_b("ingotGold");
        new Item(66).func_77655_b("appleGold");
        new Item(132).func_77655_b("emerald");
    }

    public final int field_77779_bT;
    private String unlocalizedName;
    private final Icon icon;

    public Item(int id)
    {
        field_77779_bT = 256 + id;
        field_77698_e[field_77779_bT] = this;
        final float u = (field_77779_bT % 32) / 32.0F, v = (field_77779_bT / 32 % 32) / 32.0F;
        icon = new Icon()
        {
            public float func_94209_e() { return u; }
            public float func_94212_f() { return u + 1 / 32.0F; }
            public float func_94206_g() { return v; }
            public float func_94210_h() { return v + 1 / 32.0F; }
        };
    }

    public Item func_77655_b(String name) { unlocalizedName = "item." + name; return this; }

    public String func_77658_a() { return unlocalizedName; }

    /**
     * Gives the same id-based tile whatever the stack's damage; Minecraft's item picks its icon
     * from the damage and the textures registered for it.
     */
    public Icon func_77650_f(ItemStack stack) { return icon; }
}
