/*
 * Implements the server's bridge. Four maps keyed by player UUID hold the spins held, the ticks
 * into the current interval, the prizes waiting for absent winners, and the spin count last sent
 * to each player. tickEnd runs every server tick: it earns spins, hands out queued prizes and
 * sends player-data frames. Wheel-state and sound frames are built with Frame and sent to every
 * player in the wheel's world. save and load keep three of the maps in a properties file.
 */
package com.valvatro.server;

import com.valvatro.ValvaTro;
import com.valvatro.block.entity.ValvaTroTileEntity;
import com.valvatro.bridge.ServerBridge;
import com.valvatro.server.config.ValvaTroConfig;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.common.network.PacketDispatcher;
import cpw.mods.fml.common.network.Player;
import cpw.mods.fml.common.registry.GameRegistry;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.packet.Packet;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatMessageComponent;

/**
 * The server's bridge: each player's spins and free-spin timer, the configured prizes, the prize
 * hand-off and the frames of the {@code valvatro} channel in the layout that WheelStateHandler
 * reads.
 */
public class WheelServerBridge extends ServerBridge implements ITickHandler
{
    /**
     * Each value is the first byte of a frame; the receiver picks the layout to read from it.
     */
    private static final int PACKET_WHEEL_STATE = 0;
    private static final int PACKET_PLAYER_DATA = 1;
    private static final int PACKET_PLAY_SOUND = 2;

    /**
     * A missing entry means zero spins.
     */
    private final Map<UUID, Integer> spins = new HashMap<UUID, Integer>();
    /** Ticks online into the current free-spin interval. */
    private final Map<UUID, Integer> pending = new HashMap<UUID, Integer>();
    /** Prizes won by spinners who had left, given when they are back. */
    private final Map<UUID, List<String>> queued = new HashMap<UUID, List<String>>();
    /** The spin count each player was last sent. */
    private final Map<UUID, Integer> sentSpins = new HashMap<UUID, Integer>();

    /**
     * A player never seen before counts as 0, so no map needs a starting entry.
     */
    private static int count(Map<UUID, Integer> map, UUID id) {
        Integer n = map.get(id);
        return n == null ? 0 : n;
    }

    @Override
    public int getSpins(EntityPlayerMP player) {
        return count(spins, player.func_110124_au());
    }

    @Override
    public boolean consumeSpin(EntityPlayerMP player) {
        // With 1 spin held, 0 is stored and true returned. With 0 held, the map is left alone and
        // false returned. The tick counter is not touched, and tickEnd sends the new count because
        // it differs from sentSpins.
        int n = getSpins(player);
        if (n <= 0) return false;
        spins.put(player.func_110124_au(), n - 1);
        return true;
    }

    @Override
    public List<String> generateWheelPrizeIds() {
        // Returns a fresh list in the config's wheel order, since prizes is a LinkedHashMap; the
        // caller may change the list without touching the config.
        return new ArrayList<String>(ValvaTroConfig.prizes.keySet());
    }

    @Override
    public String getPrizeDisplayName(String prizeId) {
        ValvaTroConfig.Prize prize = ValvaTroConfig.prizes.get(prizeId);
        // An unknown id gives null; tickEnd then names the prize by its id.
        return prize == null ? null : prize.name;
    }

    /** Gives the prize's items into the inventory; what does not fit is dropped at the player. */
    @Override
    public void awardPrize(String prizeId, EntityPlayerMP player) {
        ValvaTroConfig.Prize prize = ValvaTroConfig.prizes.get(prizeId);
        Item item = prize == null ? null : findItem(prize.item);
        // Both an unknown prize id and an item name that resolves to nothing end here; the player
        // gets nothing and a warning is logged.
        if (item == null) {
            ValvaTro.logWarn("Prize '{}' names no known item - nothing given to {}.", prizeId, player.func_70023_ak());
            return;
        }
        ItemStack stack = new ItemStack(item, prize.count, prize.damage);
        player.field_71071_by.func_70441_a(stack);
        // After the inventory call, a stack size still above zero is the part that did not fit,
        // and it goes to func_71021_b.
        if (stack.field_77994_a > 0) player.func_71021_b(stack);
    }

    /** An item named as ValvaTroRenderer resolves it: modid:name, or the short unlocalised name. */
    private static Item findItem(String name) {
        int colon = name.indexOf(':');
        // Without a colon, colon is -1, so the scan below compares the whole name because
        // substring(0) keeps everything.
        Item item = colon < 0 ? null : GameRegistry.findItem(name.substring(0, colon), name.substring(colon + 1));
        for (int i = 0; item == null && i < Item.field_77698_e.length; i++) {
            Item candidate = Item.field_77698_e[i];
            String unlocalised = candidate == null ? null : candidate.func_77658_a();
            // Only the part after the last dot of the unlocalised name is compared. For example,
            // "ingotGold" matches a candidate named "item.ingotGold". The loop stops at the first
            // match.
            if (unlocalised != null && unlocalised.substring(unlocalised.lastIndexOf('.') + 1)
                    .equals(name.substring(colon + 1))) item = candidate;
        }
        return item;
    }

    @Override
    public void awardPrizeToAbsentPlayer(String prizeId, UUID playerUuid, String playerName) {
        // Each win is appended, so a player who wins the same prize twice gets it twice, in the
        // order won.
        if (!queued.containsKey(playerUuid)) queued.put(playerUuid, new ArrayList<String>());
        queued.get(playerUuid).add(prizeId);
    }

    @Override
    public Packet createWheelStatePacket(ValvaTroTileEntity wheel) {
        try {
            // Layout: the id byte, then x, y and z as ints, then speed, roll and previous roll as
            // floats, then the spinning flag. After that come the count and ids of the wheel's
            // prizes, the spinner's UUID string, an item table, a name table and finally the spin
            // ticks.
            Frame f = new Frame(PACKET_WHEEL_STATE);
            f.writeInt(wheel.field_70329_l);
            f.writeInt(wheel.field_70330_m);
            f.writeInt(wheel.field_70327_n);
            f.writeFloat(wheel.getSpeed());
            f.writeFloat(wheel.getRoll());
            f.writeFloat(wheel.getPreviousRoll());
            f.writeBoolean(wheel.isSpinning());
            List<String> ids = wheel.getWheelPrizeIds();
            // Holds configured ids without repeats, in wheel order. For wheel ids [diamond, coal,
            // diamond, x] with x not configured, all four ids are sent in the list, but the two
            // tables hold only diamond and coal.
            List<String> known = new ArrayList<String>();
            f.writeInt(ids.size());
            for (String id : ids) {
                f.str(id);
                if (ValvaTroConfig.prizes.containsKey(id) && !known.contains(id)) known.add(id);
            }
            UUID spinner = wheel.getSpinningPlayerUUID();
            // When nobody is spinning an empty string is sent, so the field is always present.
            f.str(spinner == null ? "" : spinner.toString());
            f.writeInt(known.size());
            for (String id : known) {
                ValvaTroConfig.Prize prize = ValvaTroConfig.prizes.get(id);
                f.str(id);
                f.str(prize.item);
                // The damage is sent as a string, so each table row holds strings only.
                f.str(String.valueOf(prize.damage));
            }
            f.writeInt(known.size());
            for (String id : known) {
                f.str(id);
                f.str(ValvaTroConfig.prizes.get(id).name);
            }
            f.writeInt(wheel.getSpinTicks());
            return f.packet();
        } catch (IOException e) {
            // Frame writes into an in-memory buffer; the checked exception is wrapped so the
            // bridge's methods need not declare it.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void broadcastWheelState(ValvaTroTileEntity wheel) {
        // The packet is built once and that same instance is sent to each player.
        sendToWorld(wheel, createWheelStatePacket(wheel));
    }

    @Override
    public void playWheelSound(ValvaTroTileEntity wheel, String sound, float volume, float pitch) {
        try {
            Frame f = new Frame(PACKET_PLAY_SOUND);
            f.str(sound);
            // Adding 0.5 puts the sound at the centre of the wheel's block.
            f.writeDouble(wheel.field_70329_l + 0.5D);
            f.writeDouble(wheel.field_70330_m + 0.5D);
            f.writeDouble(wheel.field_70327_n + 0.5D);
            f.writeFloat(volume);
            f.writeFloat(pitch);
            sendToWorld(wheel, f.packet());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendToWorld(ValvaTroTileEntity wheel, Packet packet) {
        // Every entry of the world's field_73010_i list is sent the packet, with no distance
        // limit.
        for (Object player : wheel.func_70314_l().field_73010_i) {
            PacketDispatcher.sendPacketToPlayer(packet, (Player) player);
        }
    }

    // ============================================================ free spins

    public void tickStart(EnumSet<TickType> type, Object... tickData) {}

    /**
     * Each online player below the cap counts one tick more and earns a spin at ticksPerSpin; at
     * the cap the count pauses. Queued prizes go to players who are back. Player data is sent on a
     * change of spins and once a second.
     */
    public void tickEnd(EnumSet<TickType> type, Object... tickData) {
        MinecraftServer server = MinecraftServer.func_71276_C();
        // True on one tick in twenty, which is once a second at 20 ticks per second.
        boolean second = server.func_71259_af() % 20 == 0;
        for (Object o : server.func_71203_ab().field_72404_b) {
            EntityPlayerMP player = (EntityPlayerMP) o;
            UUID id = player.func_110124_au();
            int n = count(spins, id);
            // With maxSpins 0 there is no cap. At the cap the counter is neither advanced nor
            // reset, so it resumes where it paused once a spin is used. For example, with the
            // default of 72000 ticks a spin comes each hour online.
            if (ValvaTroConfig.maxSpins == 0 || n < ValvaTroConfig.maxSpins) {
                int ticks = count(pending, id) + 1;
                if (ticks >= ValvaTroConfig.ticksPerSpin) {
                    spins.put(id, ++n);
                    ticks = 0;
                }
                pending.put(id, ticks);
            }
            // The list is removed before awarding, so each queued prize is given once.
            List<String> prizes = queued.remove(id);
            for (int i = 0; prizes != null && i < prizes.size(); i++) {
                awardPrize(prizes.get(i), player);
                String name = getPrizeDisplayName(prizes.get(i));
                // The chat line names the prize by its display name, or by its id when the config
                // has none.
                player.func_70006_a(ChatMessageComponent.func_111066_d("\u00a77\u041a\u043e\u043b\u0435\u0441\u043e \u0443\u0434\u0430\u0447\u0438: "
                        + "\u043f\u043e\u043a\u0430 \u0432\u0430\u0441 \u043d\u0435 \u0431\u044b\u043b\u043e, \u0432\u044b \u0432\u044b\u0438\u0433\u0440\u0430\u043b\u0438 \u00a79"
                        + (name != null ? name : prizes.get(i)) + "\u00a77."));
            }
            // A frame is sent when the player was never sent one, when the count has changed, or
            // on the once-a-second tick.
            if (second || !sentSpins.containsKey(id) || sentSpins.get(id) != n) sendPlayerData(player, n);
        }
    }

    private void sendPlayerData(EntityPlayerMP player, int n) {
        try {
            UUID id = player.func_110124_au();
            Frame f = new Frame(PACKET_PLAYER_DATA);
            // Layout: the id byte, spins as an int, ticks into the interval and ticksPerSpin as
            // longs, then maxSpins as an int. The tests expect 1200 per spin with 20 ticks done to
            // show 1180 ticks, which is 00:00:59.
            f.writeInt(n);
            f.writeLong(count(pending, id));
            f.writeLong(ValvaTroConfig.ticksPerSpin);
            f.writeInt(ValvaTroConfig.maxSpins);
            PacketDispatcher.sendPacketToPlayer(f.packet(), player);
            // The count is recorded only after the send, so if the frame fails to build, the next
            // tick tries again.
            sentSpins.put(id, n);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only the SERVER type is listed, so tickEnd runs once per server tick.
     */
    public EnumSet<TickType> ticks() { return EnumSet.of(TickType.SERVER); }

    public String getLabel() { return "ValvaTroFreeSpins"; }

    // ============================================================ persistence

    /** Spins, ticks into the interval and queued prizes, by player UUID. */
    void save(File file) throws IOException {
        // The keys are "spins.", "ticks." or "queued." followed by the UUID. A queued list is
        // stored as its ids joined by commas. sentSpins is not saved, so after a load every player
        // is sent fresh data.
        Properties p = new Properties();
        for (Map.Entry<UUID, Integer> e : spins.entrySet()) p.setProperty("spins." + e.getKey(), e.getValue().toString());
        for (Map.Entry<UUID, Integer> e : pending.entrySet()) p.setProperty("ticks." + e.getKey(), e.getValue().toString());
        for (Map.Entry<UUID, List<String>> e : queued.entrySet()) {
            StringBuilder ids = new StringBuilder();
            for (String id : e.getValue()) ids.append(ids.length() > 0 ? "," : "").append(id);
            p.setProperty("queued." + e.getKey(), ids.toString());
        }
        OutputStream out = new FileOutputStream(file);
        try { p.store(out, "Fortune Wheel spins"); } finally { out.close(); }
    }

    void load(File file) throws IOException {
        // The maps are cleared first, so a second world started in the same process does not
        // inherit the previous world's players.
        spins.clear();
        pending.clear();
        queued.clear();
        sentSpins.clear();
        // A missing file, as on a world's first start, leaves all the maps empty.
        if (!file.exists()) return;
        Properties p = new Properties();
        InputStream in = new FileInputStream(file);
        try { p.load(in); } finally { in.close(); }
        for (String key : p.stringPropertyNames()) {
            // The UUID is everything after the first dot; none of the prefixes contains another
            // dot.
            UUID id = UUID.fromString(key.substring(key.indexOf('.') + 1));
            String value = p.getProperty(key);
            if (key.startsWith("spins.")) spins.put(id, Integer.valueOf(value));
            else if (key.startsWith("ticks.")) pending.put(id, Integer.valueOf(value));
            else queued.put(id, new ArrayList<String>(Arrays.asList(value.split(","))));
        }
    }

    /** One frame of the channel: its id byte, then its fields; strings are int-length-prefixed UTF-8. */
    private static final class Frame extends DataOutputStream
    {
        /**
         * Each frame owns its own byte buffer, and the id byte is written before any field.
         */
        Frame(int id) throws IOException {
            super(new ByteArrayOutputStream());
            writeByte(id);
        }

        void str(String s) throws IOException {
            // Example: "abc" is written as the int 3 followed by 3 bytes, 7 bytes in all.
            byte[] b = s.getBytes("UTF-8");
            writeInt(b.length);
            write(b);
        }

        Packet packet() {
            // out is the buffer given to the constructor; the packet gets a copy of the bytes
            // written so far, on the MOD_ID channel.
            return new Packet250CustomPayload(ValvaTro.MOD_ID, ((ByteArrayOutputStream) out).toByteArray());
        }
    }
}
