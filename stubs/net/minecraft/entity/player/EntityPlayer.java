// Stand-in of Minecraft's EntityPlayer: a named player with an inventory and the chat it was sent.
package net.minecraft.entity.player;

import cpw.mods.fml.common.network.Player;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatMessageComponent;
import net.minecraft.world.World;

public class EntityPlayer extends EntityLivingBase implements Player
{
    public final String field_71092_bJ;
    public final PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    public InventoryPlayer field_71071_by = new InventoryPlayer();
    public final List<String> chat = new ArrayList<String>();

    /** The id is the offline player's: the same name gives the same UUID. */
    public EntityPlayer(World world, String name)
    {
        super(world);
        field_71092_bJ = name;
        field_96093_i = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(Charset.forName("UTF-8")));
    }

    public String func_70023_ak() { return field_71092_bJ; }

    public void func_70006_a(ChatMessageComponent message) { chat.add(message.toString()); }

    /** dropPlayerItem */
    public EntityItem func_71021_b(ItemStack stack)
    {
        // Dropped at the feet here; Minecraft lifts it to eye height and throws it.
        EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u, field_70161_v, stack);
        field_70170_p.func_72838_d(item);
        return item;
    }
}
