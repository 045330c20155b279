// Stand-in of FML's PacketDispatcher.
package cpw.mods.fml.common.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.packet.Packet;

public class PacketDispatcher
{
    /**
     * FML skips players that are not EntityPlayerMP; this stub casts and would throw.
     */
    public static void sendPacketToPlayer(Packet packet, Player player)
    {
        ((EntityPlayerMP) player).field_71135_a.func_72567_b(packet);
    }
}
