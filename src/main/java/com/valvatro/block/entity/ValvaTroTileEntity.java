package com.valvatro.block.entity;

import com.valvatro.ValvaTro;
import com.valvatro.bridge.ServerBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.network.packet.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChatMessageComponent;

/**
 * <p>
 * Tile entity of the Fortune Wheel block. Owns the wheel's whole gameplay
 * state: rotation physics, the per-player spin cooldown, the prize list and the
 * result roll. The actual broadcast packets and the prize hand-off are
 * delegated to {@link ServerBridge}.
 * </p>
 *
 * <p>
 * Lifecycle of a spin:
 * </p>
 * <ol>
 *   <li>{@link #trySpinBy} validates cooldown + spins, snapshots the spinner's
 *       UUID and starts rotation with a random initial speed.</li>
 *   <li>{@link #serverTick} runs on the server only and decelerates the wheel.
 *       When the speed drops to {@link #SPIN_STOP_SPEED}, {@link #awardPrize}
 *       hands out the winning prize.</li>
 *   <li>{@link #clientTick} mirrors the same physics on the client for smooth
 *       animation, while real server state arrives via {@link #applyUpdateTag}.</li>
 * </ol>
 */
public class ValvaTroTileEntity extends TileEntity {

    private static final Random RNG = new Random();

    /** Cooldown between spins, in server ticks (5 seconds). */
    private static final int COOLDOWN_TICKS = 100;

    /**
     * Default segment count used before a prize list is loaded. Once
     * initWheelPrizes() has populated wheelPrizeIds, the actual segment count
     * is locked to that list size (see {@link #getSegmentCount}).
     */
    public static final int DEFAULT_SEGMENTS  = 16;

    /** Per-tick deceleration. */
    private static final float SPIN_DECAY     = 0.05f;

    /** When speed falls to this value the wheel stops and awards the prize. */
    private static final float SPIN_STOP_SPEED = 0.01f;

    /** How often (in ticks) the server broadcasts wheel state (1 s). The client
     *  animates locally in between by replaying physics steps (see {@link #clientStep()}). */
    private static final int   SYNC_INTERVAL  = 20;

    /**
     * Client animates between server updates by replaying physics steps. When a
     * state update arrives we compare its {@code spinTicks} counter against our
     * own count and fast-forward the difference. The slack keeps ordinary
     * one-step lag smooth; larger gaps are caught up directly;
     * {@link #CLIENT_MAX_CATCHUP} bounds a single catch-up.
     */
    private static final int CLIENT_CATCHUP_SLACK   = 1;
    private static final int CLIENT_MAX_CATCHUP     = 400;

    /** Tolerance for the client's end-of-spin angle sync, in degrees. Anything
     *  within this tolerance is treated as already in sync. */
    private static final float FINAL_ANGLE_TOLERANCE_DEG = 0.5f;

    /**
     * How far the spinner may drift from the anchor position (squared blocks)
     * before being teleported back to it.
     */
    private static final double MAX_SPIN_MOVE_SQ = 0.01D;

    /** Current rotation speed in degrees per tick. */
    private float   speed         = 0f;

    /** Current rotation angle in degrees, 0..360. */
    private float   roll          = 0f;

    /** Rotation angle from the previous tick - used by the renderer to interpolate. */
    private float   previousRoll  = 0f;

    /** {@code true} while the wheel is animating. */
    private boolean spinning      = false;

    /** UUID of the player currently spinning, or {@code null} when idle. */
    private UUID    spinningPlayerUUID = null;
    private String  spinningPlayerName = null;

    /** Per-player cooldown deadlines (server tick). Removed lazily when expired. */
    private static final Map<UUID, Long> cooldowns = new HashMap<UUID, Long>();

    /** Prize identifiers ordered around the wheel. Null ids are never stored. */
    private final List<String> wheelPrizeIds = new ArrayList<String>();

    /** Server-side tick counter for the active spin (1, 2, 3...). */
    private int     spinTicks        = 0;

    /** Ticks advanced locally by this client for the current spin (clientTick only). */
    private int     clientSteps      = 0;

    /** Client: a stop update arrived before matching physics caught up. */
    private boolean hasPendingFinalRoll = false;
    private float pendingFinalRoll = 0f;

    /** Spinner's position right after the wheel grabbed them; rubber-band anchor. */
    private double  frozenX = 0D;
    private double  frozenY = 0D;
    private double  frozenZ = 0D;

    /** {@code true} once the anchor has been taken for the current spin. */
    private boolean frozen  = false;

    public ValvaTroTileEntity() {
        initWheelPrizes();
    }

    /**
     * Copies prize ids from the platform configuration bridge.
     */
    private void initWheelPrizes() {
        wheelPrizeIds.clear();
        List<String> ids = ServerBridge.get().generateWheelPrizeIds();
        if (ids == null) return;
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i);
            if (id != null) wheelPrizeIds.add(id);
        }
    }

    // ================================================================= ticking

    public void func_70316_g() {
        if (field_70331_k.field_72995_K) {
            clientTick();
        } else {
            serverTick();
        }
    }

    /** Server: drive the spin state machine, excluding visual-only catch-up. */
    private void serverTick() {
        if (!spinning) return;

        spinTicks++;

        advanceRotation();
        holdSpinnerInPlace();

        // Clearing the anchor, broadcasting the stop and then awarding must stay in this order.
        // awardPrize still needs spinningPlayerUUID and the final roll, and it broadcasts again
        // after clearing the spinner.
        if (speed <= SPIN_STOP_SPEED) {
            speed    = 0f;
            spinning = false;
            frozenX = frozenY = frozenZ = 0;
            frozen  = false;
            ServerBridge.get().broadcastWheelState(this);
            awardPrize();
        } else if (spinTicks % SYNC_INTERVAL == 0) {
            ServerBridge.get().broadcastWheelState(this);
        }
    }

    /** Client: replay one deterministic animation step while spinning. */
    private void clientTick() {
        if (!spinning) return;
        clientStep();
    }

    /** One physics step shared by client ticks and server-state catch-up. */
    private void clientStep() {
        advanceRotation();
        clientSteps++;

        if (speed <= SPIN_STOP_SPEED) {
            speed    = 0f;
            spinning = false;

            if (hasPendingFinalRoll) {
                if (angleDelta(roll, pendingFinalRoll) > FINAL_ANGLE_TOLERANCE_DEG) {
                    roll = pendingFinalRoll;
                    previousRoll = pendingFinalRoll;
                }
                hasPendingFinalRoll = false;
            }
        }
    }

    private void advanceRotation() {
        previousRoll = roll;
        // Keeps roll in [0, 360). The negative branch covers a negative starting roll, for example
        // one loaded from NBT.
        roll = (roll + speed) % 360f;
        if (roll < 0f) roll += 360f;
        // Speed is clamped at zero. The stop check tests <= SPIN_STOP_SPEED, so the last step may
        // still move the wheel by less than SPIN_DECAY.
        speed = Math.max(0f, speed - SPIN_DECAY);
    }

    /**
     * Pins the spinning player's server-side position to the spot they stood at
     * on the first tick of the spin on which they could be held. If they move further than
     * {@link #MAX_SPIN_MOVE_SQ} from it, they are teleported back. Nothing is
     * done when the spinner is offline, dead, in another world or has no
     * network handler.
     */
    private void holdSpinnerInPlace() {
        if (spinningPlayerUUID == null) return;

        EntityPlayerMP player = getSpinningPlayer();
        if (player == null
         || player.field_70128_L
         || player.field_70170_p != field_70331_k
         || player.field_71135_a == null) {
            return;
        }

        // The anchor is taken on the first server tick of the spin on which the spinner can be
        // held, not in trySpinBy, so a spinner who was away on the spin's first ticks is held where
        // they come back.
        if (!frozen) {
            frozenX = player.field_70165_t;
            frozenY = player.field_70163_u;
            frozenZ = player.field_70161_v;
            frozen  = true;
        }

        double dx = player.field_70165_t - frozenX;
        double dy = player.field_70163_u - frozenY;
        double dz = player.field_70161_v - frozenZ;
        // Compares squared distance against MAX_SPIN_MOVE_SQ (0.01, i.e. 0.1 blocks), which avoids
        // a square root. Rotation is passed through so only position is reset.
        if (dx * dx + dy * dy + dz * dz > MAX_SPIN_MOVE_SQ) {
            player.field_71135_a.func_72569_a(frozenX, frozenY, frozenZ,
                    player.field_70177_z, player.field_70125_A);
        }
    }

    // ========================================================================
    //  SPIN INITIATION (always on server)
    // ========================================================================

    /**
     * Entry point for the block's right-click. Performs every check (busy,
     * cooldown, no spins) and, if all green, reloads the prize list and kicks
     * off a new spin with a random initial speed.
     */
    public void trySpinBy(EntityPlayerMP player) {
        // A non-null spinner UUID also blocks new spins in the window after the wheel stops but
        // before awardPrize has cleared it.
        if (spinning || spinningPlayerUUID != null) return;

        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server == null) return;

        UUID uuid      = player.func_110124_au();
        long currentTick = server.func_71259_af();

        Long ready = cooldowns.get(uuid);
        if (ready != null && currentTick < ready) {
            // Rounds the remaining ticks up to whole seconds at 20 ticks per second, so 1..20
            // ticks left shows 1 and 21 shows 2.
            long secsLeft = (ready - currentTick + 19) / 20;
            sendMsg(player, "\u00a7c\u041a\u043e\u043b\u0435\u0441\u043e \u0435\u0449\u0451 \u043d\u0435 "
                    + "\u0433\u043e\u0442\u043e\u0432\u043e\u00a77 - \u043f\u043e\u0434\u043e\u0436\u0434\u0438\u0442\u0435 "
                    + "\u0435\u0449\u0451 \u00a79" + secsLeft + " \u00a77\u0441\u0435\u043a.");
            return;
        }

        // The count is checked before consuming, and a failed consume also aborts, so no spin
        // starts without a spin being taken.
        if (ServerBridge.get().getSpins(player) <= 0) return;
        if (!ServerBridge.get().consumeSpin(player))  return;

        // The prize list is reloaded from the bridge at spin start, so the configuration in effect
        // now decides the segments for this spin's result.
        initWheelPrizes();

        spinningPlayerUUID      = uuid;
        spinningPlayerName      = player.func_70023_ak();
        // Initial speed is uniform in [8, 20) degrees per tick. Decaying by 0.05 per tick, a spin
        // lasts roughly 160 to 400 ticks; CLIENT_MAX_CATCHUP of 400 covers a full spin.
        speed            = 8f + RNG.nextFloat() * 12f;
        spinning         = true;
        spinTicks        = 0;
        // Purging runs only here, when a new entry is added, so the shared static map stays
        // bounded by the players still cooling down.
        purgeExpiredCooldowns(currentTick);
        cooldowns.put(uuid, currentTick + COOLDOWN_TICKS);
        ServerBridge.get().broadcastWheelState(this);
        ServerBridge.get().playWheelSound(this, "valvatro:spin", 1.0f, 1.0f);
    }

    /** Drops finished cooldowns without letting one-off spinner UUIDs accumulate. */
    private static void purgeExpiredCooldowns(long currentTick) {
        Iterator<Map.Entry<UUID, Long>> it = cooldowns.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Long> entry = it.next();
            Long ready = entry.getValue();
            if (ready == null || ready <= currentTick) it.remove();
        }
    }

    /**
     * Called once the wheel finishes spinning - reads the segment under the
     * arrow and delegates prize handling to the bridge: it awards immediately
     * and announces if the spinner is still online, or queues it for them if
     * they left mid-spin.
     */
    private void awardPrize() {
        if (spinningPlayerUUID == null) return;

        EntityPlayerMP player = getSpinningPlayer();
        // The segment is computed from the final roll against the current prize list. An empty
        // list yields null here even though 16 default segments are used for the index.
        String prizeId = getPrizeIdAt(getSegmentIndex(roll));

        if (prizeId == null) {
            ValvaTro.logWarn("Wheel at {},{},{} has no prizes configured.",
                    field_70329_l, field_70330_m, field_70327_n);
        } else if (player != null) {
            ServerBridge.get().awardPrize(prizeId, player);
            String displayName = ServerBridge.get().getPrizeDisplayName(prizeId);
            if (displayName == null || displayName.length() == 0) displayName = prizeId;
            int remaining = ServerBridge.get().getSpins(player);
            sendMsg(player, "\u00a77\u041a\u043e\u043b\u0435\u0441\u043e \u0443\u0434\u0430\u0447\u0438: "
                    + "\u0432\u044b \u0432\u044b\u0438\u0433\u0440\u0430\u043b\u0438 \u00a79"
                    + displayName + "\u00a77. \u041e\u0441\u0442\u0430\u043b\u043e\u0441\u044c "
                    + "\u043f\u0440\u043e\u043a\u0440\u0443\u0442\u043e\u043a: \u00a79" + remaining
                    + "\u00a77.");
            ValvaTro.logInfo("{} won '{}'", player.func_70023_ak(), displayName);
        } else {
            // The spinner's name is passed along as well, because a player who left cannot be
            // resolved from the online list.
            ServerBridge.get().awardPrizeToAbsentPlayer(prizeId, spinningPlayerUUID,
                    spinningPlayerName);
            ValvaTro.logWarn(
                    "Spinner '{}' disconnected before prize was awarded - "
                    + "prize '{}' is queued.", spinningPlayerName, prizeId);
        }

        // Clearing the spinner last is what re-enables trySpinBy for everyone.
        spinningPlayerUUID = null;
        spinningPlayerName = null;
        spinTicks   = 0;
        ServerBridge.get().broadcastWheelState(this);
    }

    // ================================================================ helpers

    /**
     * Returns the prize id assigned to a segment. Indices past the list size
     * wrap around; negative indices and an empty list give {@code null}.
     */
    public String getPrizeIdAt(int segmentIndex) {
        if (wheelPrizeIds.isEmpty() || segmentIndex < 0) return null;
        // Index wraps modulo the list size, so index 17 on a 16-prize list returns prize 1.
        return wheelPrizeIds.get(segmentIndex % wheelPrizeIds.size());
    }

    /** Active segment count. Matches config list size; falls back to defaults when empty. */
    public int getSegmentCount() {
        return wheelPrizeIds.isEmpty() ? DEFAULT_SEGMENTS : wheelPrizeIds.size();
    }

    /**
     * Works out which segment sits under the arrow for a given roll, using the
     * negated roll rounded to the nearest segment.
     */
    public int getSegmentIndex(float rollDegrees) {
        int   segments = getSegmentCount();
        float segAngle = 360f / segments;
        // Maps the negated roll into 0..360 even for negative input. Example with 16 segments
        // (22.5 deg): roll 30 gives 330, and 330/22.5 = 14.67 rounds to 15.
        float clamped  = (-rollDegrees % 360f + 360f) % 360f;
        // Rounding can yield `segments` itself near 360 degrees; the modulo folds that back to 0.
        int   idx      = Math.round(clamped / segAngle) % segments;
        return idx < 0 ? idx + segments : idx;
    }

    // ================================================================= getters

    public boolean isSpinning()    { return spinning; }
    public float   getSpeed()      { return speed; }
    public float   getRoll()       { return roll; }
    public float   getPreviousRoll() { return previousRoll; }

    public List<String> getWheelPrizeIds() { return wheelPrizeIds; }
    public UUID getSpinningPlayerUUID() {
        return spinningPlayerUUID;
    }
    public String getSpinningPlayerName() {
        return spinningPlayerName != null ? spinningPlayerName : "";
    }
    public int     getSpinTicks() { return spinTicks; }

    public boolean isSpinningPlayer(UUID uuid) {
        return uuid != null && uuid.equals(spinningPlayerUUID);
    }

    /** Looks the spinner up by UUID among the online players. */
    private EntityPlayerMP getSpinningPlayer() {
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (spinningPlayerUUID == null || server == null
                || server.func_71203_ab() == null) return null;

        // Linear scan of the online player list; null means the spinner is offline.
        List<?> players = server.func_71203_ab().field_72404_b;
        for (int i = 0; i < players.size(); i++) {
            Object obj = players.get(i);
            if (obj instanceof EntityPlayerMP) {
                EntityPlayerMP p = (EntityPlayerMP) obj;
                if (spinningPlayerUUID.equals(p.func_110124_au())) return p;
            }
        }
        return null;
    }

    private void sendMsg(EntityPlayerMP player, String text) {
        player.func_70006_a(ChatMessageComponent.func_111066_d(text));
    }

    // ===================================================== packet + lifecycle

    /** Standard TileEntity -> client update packet. The packet itself is built by the bridge. */
    public Packet func_70319_e() {
        return ServerBridge.get().createWheelStatePacket(this);
    }

    public boolean canUpdate() { return true; }

    /**
     * Box extends one block past the block on each side so the wheel is not culled while partly in
     * view.
     */
    public AxisAlignedBB getRenderBoundingBox() {
        return AxisAlignedBB.func_72332_a().func_72299_a(
                field_70329_l - 1, field_70330_m - 1, field_70327_n - 1,
                field_70329_l + 2, field_70330_m + 2, field_70327_n + 2);
    }

    /**
     * Squared render distance, i.e. 64 blocks.
     */
    public double func_82115_m() { return 4096; }

    // ============================================================== NBT save

    @Override
    public void func_70307_a(NBTTagCompound nbt) {
        super.func_70307_a(nbt);
        speed             = nbt.func_74760_g("speed");
        roll              = nbt.func_74760_g("roll");
        previousRoll      = nbt.func_74760_g("previousRoll");
        spinning          = nbt.func_74767_n("spinning");
        readPrizeList(nbt);

        // An empty saved list falls back to the bridge configuration.
        if (wheelPrizeIds.isEmpty()) initWheelPrizes();

        // spinTicks and the spin anchor are not saved. A spin restored as running restarts its
        // tick count from 0, and the anchor is retaken on its first tick with the spinner held.
        spinningPlayerUUID = parseUuid(nbt, "spinPlayerUUID");
        // A name is read only when a valid UUID is present; otherwise both stay null together.
        spinningPlayerName = spinningPlayerUUID != null
                ? nbt.func_74779_i("spinPlayerName")
                : null;
    }

    @Override
    public void func_70310_b(NBTTagCompound nbt) {
        super.func_70310_b(nbt);
        writeCommonState(nbt);

        if (spinningPlayerUUID != null) {
            nbt.func_74778_a("spinPlayerUUID", spinningPlayerUUID.toString());
            nbt.func_74778_a("spinPlayerName",
                    spinningPlayerName != null ? spinningPlayerName : "");
        }
    }

    private void writeCommonState(NBTTagCompound nbt) {
        nbt.func_74776_a("speed",        speed);
        nbt.func_74776_a("roll",         roll);
        nbt.func_74776_a("previousRoll", previousRoll);
        nbt.func_74757_a("spinning",     spinning);
        NBTTagList list = new NBTTagList();
        for (int i = 0; i < wheelPrizeIds.size(); i++) {
            String id = wheelPrizeIds.get(i);
            if (id == null) continue;
            list.func_74742_a(new NBTTagString("", id));
        }
        nbt.func_74782_a("wheelPrizes", list);
    }

    /**
     * The update tag carries spinTicks for client catch-up but leaves out the spinner name.
     */
    public NBTTagCompound getUpdateTag() {
        NBTTagCompound nbt = new NBTTagCompound();
        writeCommonState(nbt);
        nbt.func_74768_a("spinTicks", spinTicks);
        if (spinningPlayerUUID != null) {
            nbt.func_74778_a("spinPlayerUUID", spinningPlayerUUID.toString());
        }
        return nbt;
    }

    public void applyUpdateTag(NBTTagCompound nbt) {
        if (nbt == null) return;

        boolean nowSpinning = nbt.func_74767_n("spinning");
        float newSpeed = nbt.func_74760_g("speed");
        float newRoll = nbt.func_74760_g("roll");
        float newPreviousRoll = nbt.func_74760_g("previousRoll");
        // -1 marks a tag without a tick counter, which keeps catch-up from running.
        int serverSteps = nbt.func_74764_b("spinTicks")
                ? nbt.func_74762_e("spinTicks")
                : -1;
        readPrizeList(nbt);
        spinningPlayerUUID = parseUuid(nbt, "spinPlayerUUID");

        // Three client cases. A fresh spin adopts the server state wholesale. A running spin only
        // fast-forwards and never rewinds. A stop that arrives while still animating is deferred
        // until local physics also stops, so the wheel does not jump mid-turn.
        if (nowSpinning) {
            if (!spinning) {
                speed = newSpeed;
                roll = newRoll;
                previousRoll = newPreviousRoll;
                spinning = true;
                // Adopt the server's step count so later updates compare against the same counter;
                // a missing tag (-1) is treated as 0.
                clientSteps = Math.max(0, serverSteps);
                hasPendingFinalRoll = false;
            } else if (serverSteps > clientSteps + CLIENT_CATCHUP_SLACK) {
                // Catch-up is capped at CLIENT_MAX_CATCHUP steps per update, and the loop exits
                // early once a step stops the wheel. Example: server at 30, client at 25 gives 5
                // steps; a gap of 1 is within the slack and is left to normal ticking.
                int behind = Math.min(serverSteps - clientSteps, CLIENT_MAX_CATCHUP);
                for (int i = 0; i < behind && spinning; i++) clientStep();
            }
        } else if (spinning) {
            // The final angle is stored, not applied, and clientStep snaps to it only when the
            // local stop lands more than FINAL_ANGLE_TOLERANCE_DEG away.
            hasPendingFinalRoll = true;
            pendingFinalRoll = newRoll;
        } else {
            speed = 0f;
            roll = newRoll;
            previousRoll = newRoll;
            hasPendingFinalRoll = false;
        }
    }

    private static float angleDelta(float a, float b) {
        // Shortest angular distance in [0, 180]; for example 350 and 10 give 20.
        float d = Math.abs(a - b) % 360f;
        return d > 180f ? 360f - d : d;
    }

    private void readPrizeList(NBTTagCompound nbt) {
        wheelPrizeIds.clear();
        NBTTagList list = nbt.func_74761_m("wheelPrizes");
        for (int i = 0; i < list.func_74745_c(); i++) {
            Object tag = list.func_74743_b(i);
            // Non-string entries in the list are skipped.
            if (tag instanceof NBTTagString) {
                String value = ((NBTTagString) tag).field_74751_a;
                if (value != null) wheelPrizeIds.add(value);
            }
        }
    }

    private static UUID parseUuid(NBTTagCompound nbt, String key) {
        if (!nbt.func_74764_b(key)) return null;
        try {
            // A malformed UUID string is treated as no spinner rather than failing the whole load.
            return UUID.fromString(nbt.func_74779_i(key));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
