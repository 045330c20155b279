package com.valvatro.client.handler;

import com.valvatro.ValvaTro;
import com.valvatro.block.entity.ValvaTroTileEntity;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.TickType;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import java.util.EnumSet;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.tileentity.TileEntity;

/**
 * Client tick handler that applies queued wheel packets on the client thread.
 *
 * <p>Frames are enqueued as complete byte arrays and applied once per client tick.</p>
 *
 * <p>Frame layout (big-endian, after a leading packet id byte):</p>
 * <ul>
 *   <li>{@link #PACKET_WHEEL_STATE}: int x, y, z; float speed, roll, previousRoll; bool spinning;
 *       int prizeCount; {@code prizeCount} x String prizeId; String playerUuid;
 *       int cacheCount; {@code cacheCount} x (String prizeId, String itemName, String itemMeta);
 *       optionally int cacheCount2, then {@code cacheCount2} x (String prizeId, String name),
 *       and an optional int spinTicks.</li>
 *   <li>{@link #PACKET_PLAYER_DATA}: int spins, long pendingTicks, long ticksPerSpin,
 *       then (optional) int maxSpins (0 = no cap).</li>
 *   <li>{@link #PACKET_PLAY_SOUND}: String sound, double x/y/z, float volume, float pitch
 *       - played client-side at the given position.</li>
 * </ul>
 */
public class WheelStateHandler implements ITickHandler {

    private static final byte PACKET_WHEEL_STATE = 0;
    private static final byte PACKET_PLAYER_DATA = 1;
    private static final byte PACKET_PLAY_SOUND = 2;

    /** Latest {@link #PACKET_PLAYER_DATA} snapshot, consumed by {@code GuiWheelInfo}. */
    public static volatile int cachedSpins = 0;
    /** Ticks into the current spin interval as of {@link #playerDataReceivedAt}. */
    public static volatile long cachedPendingTicks = 0L;
    /**
     * Starts at 1, not 0, so interval arithmetic never divides by or relies on a zero interval.
     */
    public static volatile long cachedTicksPerSpin = 1L;
    /** Spin cap; 0 = no cap. */
    public static volatile int cachedMaxSpins = 0;
    /**
     * Wall-clock time of the last player-data frame; 0 means none received yet, so no time is
     * interpolated.
     */
    private static volatile long playerDataReceivedAt = 0L;

    /** prizeId -> "itemName|itemMeta" (what to render it as). */
    public static final ConcurrentHashMap<String, String> prizeItemCache = new ConcurrentHashMap<String, String>();
    /** prizeId -> display name. */
    public static final ConcurrentHashMap<String, String> prizeNameCache = new ConcurrentHashMap<String, String>();

    // Allocation guards so a corrupt/hostile frame cannot force a huge allocation before
    // its declared contents are read.
    private static final int MAX_STRING_BYTES = 4096;
    private static final int MAX_ENTRIES = 1024;
    /** Hard memory bound for the two prize caches (cleared wholesale when exceeded). */
    private static final int MAX_CACHE_SIZE = 4096;
    /** Max frames applied per client tick so a flood cannot stall the render thread. */
    private static final int MAX_PACKETS_PER_TICK = 64;

    /**
     * Filled from any thread through enqueue and drained only on the client tick, so world and
     * tile state are only touched on the client thread.
     */
    private static final Queue<byte[]> pendingPackets = new ConcurrentLinkedQueue<byte[]>();

    /** Thread-safe handoff; frames are applied on a later client tick. */
    public static void enqueue(byte[] data) {
        // Null and empty frames are dropped because they could not even hold the id byte.
        if (data != null && data.length > 0) pendingPackets.add(data);
    }

    @Override
    public void tickStart(EnumSet<TickType> type, Object... tickData) {}

    @Override
    public void tickEnd(EnumSet<TickType> type, Object... tickData) {
        if (!type.contains(TickType.CLIENT)) return;
        Minecraft mc = Minecraft.func_71410_x();
        // A null world means no world is loaded; queued frames are dropped rather than applied to
        // the next world.
        if (mc.field_71441_e == null) {
            // Leaving the world: drop any backlog and reset the cached snapshot.
            pendingPackets.clear();
            prizeItemCache.clear();
            prizeNameCache.clear();
            cachedSpins = 0;
            cachedPendingTicks = 0L;
            cachedTicksPerSpin = 1L;
            cachedMaxSpins = 0;
            return;
        }
        // Apply a capped batch per tick.
        for (int i = 0; i < MAX_PACKETS_PER_TICK; i++) {
            byte[] data = pendingPackets.poll();
            if (data == null) break;
            // Anything left over waits for the following tick, keeping frame order.
            applyPacket(mc, data);
        }
    }

    @Override
    public EnumSet<TickType> ticks() { return EnumSet.of(TickType.CLIENT); }

    @Override
    public String getLabel() { return "ValvaTroClientHandler"; }

    private void applyPacket(Minecraft mc, byte[] raw) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(raw));
        try {
            byte id = in.readByte();
            switch (id) {
                case PACKET_WHEEL_STATE: applyWheelState(mc, in); break;
                case PACKET_PLAYER_DATA: applyPlayerData(in); break;
                case PACKET_PLAY_SOUND: applyPlaySound(mc, in); break;
                default: ValvaTro.logWarn("Unknown packet id {}", id);
            }
        } catch (Exception e) {
            // A malformed frame is logged and skipped; because each frame has its own stream, a
            // bad one cannot desync later frames.
            ValvaTro.logError("WheelStateHandler packet error: {}", e);
        }
    }

    private void applyWheelState(Minecraft mc, DataInputStream in) throws Exception {
        int x = in.readInt(), y = in.readInt(), z = in.readInt();
        float speed = in.readFloat(), roll = in.readFloat(), previousRoll = in.readFloat();
        boolean spinning = in.readBoolean();

        int prizeCount = checkCount(in.readInt());
        String[] prizeIds = new String[prizeCount];
        for (int i = 0; i < prizeCount; i++) prizeIds[i] = readStr(in);

        String spinPlayerUUID = readStr(in);

        int cacheCount = checkCount(in.readInt());
        for (int i = 0; i < cacheCount; i++) {
            String id = readStr(in);
            String itemName = readStr(in);
            String itemMeta = readStr(in);
            putCapped(prizeItemCache, id, itemName + "|" + itemMeta);
        }

        // Optional trailing sections, in order: prize-name mapping, then spinTicks;
        // each is read only if the frame still has bytes.
        if (in.available() > 0) {
            int nameCount = checkCount(in.readInt());
            for (int i = 0; i < nameCount; i++) {
                String id = readStr(in);
                String displayName = readStr(in);
                putCapped(prizeNameCache, id, displayName);
            }
        }
        // -1 marks spinTicks as absent, so the tag is left out below and the tile keeps its own
        // value.
        int spinTicks = in.available() >= 4 ? in.readInt() : -1;

        TileEntity te = mc.field_71441_e.func_72796_p(x, y, z);
        // All fields, including the caches, are read before this check, so prize caches update
        // even when the wheel is not loaded.
        if (!(te instanceof ValvaTroTileEntity)) return; // far away / unloaded

        NBTTagCompound nbt = new NBTTagCompound();
        nbt.func_74776_a("speed", speed);
        nbt.func_74776_a("roll", roll);
        nbt.func_74776_a("previousRoll", previousRoll);
        nbt.func_74757_a("spinning", spinning);
        NBTTagList prizes = new NBTTagList();
        for (int i = 0; i < prizeIds.length; i++) {
            if (prizeIds[i] == null) continue;
            prizes.func_74742_a(new NBTTagString("", prizeIds[i]));
        }
        nbt.func_74782_a("wheelPrizes", prizes);
        if (spinTicks >= 0) nbt.func_74768_a("spinTicks", spinTicks);
        // An empty UUID omits the key instead of writing an empty one.
        if (spinPlayerUUID.length() > 0) {
            nbt.func_74778_a("spinPlayerUUID", spinPlayerUUID);
        }
        ((ValvaTroTileEntity) te).applyUpdateTag(nbt);
    }

    private void applyPlayerData(DataInputStream in) throws Exception {
        cachedSpins = Math.max(0, in.readInt());
        cachedPendingTicks = Math.max(0L, in.readLong());
        long per = in.readLong();
        // Negative spin and pending counts are clamped to 0 as well.
        cachedTicksPerSpin = per > 0L ? per : 1L; // keep a positive interval
        // Optional 5th field: maxSpins = 0/absent means "no cap".
        cachedMaxSpins = in.available() >= 4 ? Math.max(0, in.readInt()) : 0;
        playerDataReceivedAt = System.currentTimeMillis();
    }

    private void applyPlaySound(Minecraft mc, DataInputStream in) throws Exception {
        String sound = readStr(in);
        double sx = in.readDouble(), sy = in.readDouble(), sz = in.readDouble();
        float volume = in.readFloat(), pitch = in.readFloat();
        if (sound.length() == 0 || mc.field_71441_e == null) return;
        mc.field_71441_e.func_72980_b(sx, sy, sz, sound, volume, pitch, false);
    }

    /** Projected seconds until the next free spin, interpolating the server's counter. */
    public static long secondsToNextSpin() {
        long per = cachedTicksPerSpin > 0L ? cachedTicksPerSpin : 1L;
        long elapsed = playerDataReceivedAt > 0L
                ? (System.currentTimeMillis() - playerDataReceivedAt) / 50L
                : 0L;
        long left = per - cachedPendingTicks - elapsed;
        if (left <= 0L) return 0L; // a spin is ready / overdue
        // Rounds up to whole seconds: 21 ticks left shows 2 s, not 1 s.
        return (left + 19L) / 20L;
    }

    /** Bounded cache insert: non-empty keys only, wholesale clear once the cap is hit. */
    private static void putCapped(Map<String, String> map, String key, String value) {
        if (key == null || key.length() == 0) return;
        // Clearing everything is simpler than eviction; overwriting an existing key never triggers
        // a clear.
        if (map.size() >= MAX_CACHE_SIZE && !map.containsKey(key)) map.clear();
        map.put(key, value);
    }

    /** Rejects negative/huge declared element counts before any allocation happens. */
    private static int checkCount(int count) throws EOFException {
        if (count < 0 || count > MAX_ENTRIES) {
            // EOFException is used so the error ends up in applyPacket's generic catch like a
            // truncated frame.
            throw new EOFException("bad element count: " + count);
        }
        return count;
    }

    /** Length-prefixed UTF-8, decoded explicitly from the byte array. */
    private static String readStr(DataInputStream in) throws Exception {
        int len = in.readInt();
        // Bound the length FIRST so a corrupt/hostile frame cannot force a giant allocation.
        if (len < 0 || len > MAX_STRING_BYTES) throw new EOFException("bad string length: " + len);
        if (len == 0) return "";
        byte[] buf = new byte[len];
        // Throws EOFException if the frame is shorter than the declared length.
        in.readFully(buf);
        try {
            return new String(buf, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(buf); // platform default as a fallback
        }
    }
}
