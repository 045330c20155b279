package com.valvatro.bridge;

import com.valvatro.block.entity.ValvaTroTileEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.packet.Packet;

/**
 * What the blocks and the tile entity ask of the server side. This base answers as a client-only
 * install: nobody has spins, there are no prizes and nothing is sent. The server side installs
 * its own bridge.
 */
public class ServerBridge
{
    /**
     * Starts as this client-only base and install replaces it, so callers should fetch get() each
     * time rather than keep the result.
     */
    private static ServerBridge instance = new ServerBridge();

    public static ServerBridge get() { return instance; }

    public static void install(ServerBridge bridge) { instance = bridge; }

    public int getSpins(EntityPlayerMP player) { return 0; }

    /** @return true when a spin was taken */
    public boolean consumeSpin(EntityPlayerMP player) { return false; }

    public List<String> generateWheelPrizeIds() { return new ArrayList<String>(); }

    /**
     * Null means the id has no display name; WheelServerBridge also answers null for an unknown
     * id.
     */
    public String getPrizeDisplayName(String prizeId) { return null; }

    public void awardPrize(String prizeId, EntityPlayerMP player) {}

    public void awardPrizeToAbsentPlayer(String prizeId, UUID playerUuid, String playerName) {}

    /**
     * Null here: there is no packet to send.
     */
    public Packet createWheelStatePacket(ValvaTroTileEntity wheel) { return null; }

    public void broadcastWheelState(ValvaTroTileEntity wheel) {}

    public void playWheelSound(ValvaTroTileEntity wheel, String sound, float volume, float pitch) {}
}
