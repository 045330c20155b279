// Stand-in of Minecraft's ItemStack.
package net.minecraft.item;

public class ItemStack
{
    public int field_77994_a;
    public int field_77993_c;
    private final int damage;

    public ItemStack(Item item, int count, int damage)
    {
        field_77993_c = item.field_77779_bT;
        field_77994_a = count;
        this.damage = damage;
    }

    public Item func_77973_b() { return Item.field_77698_e[field_77993_c]; }

    /** getItemDamage */
    public int func_77960_j() { return damage; }

    /** isItemEqual */
    public boolean func_77969_a(ItemStack other)
    {
        // A null stack gives false here, while Minecraft's isItemEqual dereferences it and throws.
        return other != null && other.field_77993_c == field_77993_c && other.damage == damage;
    }

    public String toString() { return field_77994_a + "x" + func_77973_b().func_77658_a() + "@" + damage; }
}
