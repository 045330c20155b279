// Stand-in of Minecraft's NetServerHandler: one player's connection. A custom payload reaches the
// channel's client handlers of the connected client, if this player has one in this game.
package net.minecraft.network;

import cpw.mods.fml.common.network.IPacketHandler;
import cpw.mods.fml.common.network.NetworkRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.packet.Packet;
import net.minecraft.network.packet.Packet250CustomPayload;

public class NetServerHandler
{
    public final EntityPlayerMP field_72574_e;
    /** The client's own player at the other end, or null for a player with no client here. */
    public EntityPlayer client;

    public NetServerHandler(EntityPlayerMP player)
    {
        field_72574_e = player;
        player.field_71135_a = this;
    }

    /** sendPacketToPlayer */
    public void func_72567_b(Packet packet)
    {
        // Only custom payloads arrive, handed straight to client handlers; Minecraft sends every
        // packet over the network.
        if (client == null || !(packet instanceof Packet250CustomPayload)) return;
        Packet250CustomPayload payload = (Packet250CustomPayload) packet;
        List<IPacketHandler> handlers = NetworkRegistry.instance().clientHandlers.get(payload.field_73630_a);
        if (handlers == null) return;
        for (IPacketHandler h : new ArrayList<IPacketHandler>(handlers)) h.onPacketData(null, payload, client);
    }

    /** setPlayerLocation: the server and its client put the player there. */
    public void func_72569_a(double x, double y, double z, float yaw, float pitch)
    {
        field_72574_e.func_70080_a(x, y, z, yaw, pitch);
        if (client != null) client.func_70080_a(x, y, z, yaw, pitch);
    }
}
