// Stand-in of Minecraft's World: it really stores blocks, metadata, tile entities, entities and players.
package net.minecraft.world;

import cpw.mods.fml.common.network.PacketDispatcher;
import cpw.mods.fml.common.network.Player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.entity.Entity;
import net.minecraft.network.packet.Packet;
import net.minecraft.tileentity.TileEntity;

public class World
{
    public boolean field_72995_K;
    public final Random field_73012_v = new Random();
    public final List<TileEntity> field_73009_h = new ArrayList<TileEntity>();
    public final List<Entity> field_72996_f = new ArrayList<Entity>();
    public final List<Object> field_73010_i = new ArrayList<Object>();
    /** {id, meta} by position */
    public final Map<List<Integer>, int[]> blocks = new HashMap<List<Integer>, int[]>();
    private final Map<List<Integer>, TileEntity> tiles = new HashMap<List<Integer>, TileEntity>();
    /** The client's world that copies every block change of this one (the game's part sets it). */
    public World mirror;

    private static List<Integer> pos(int x, int y, int z) { return Arrays.asList(x, y, z); }

    public int func_72798_a(int x, int y, int z)
    {
        int[] b = blocks.get(pos(x, y, z));
        return b == null ? 0 : b[0];
    }

    public int func_72805_g(int x, int y, int z)
    {
        int[] b = blocks.get(pos(x, y, z));
        return b == null ? 0 : b[1];
    }

    public int func_72800_K() { return 256; }

    /**
     * The flags are ignored, and neither the neighbours nor the new block's onBlockAdded are
     * notified, which Minecraft's setBlock does.
     */
    public boolean func_72832_d(int x, int y, int z, int id, int meta, int flags)
    {
        if (y < 0 || y >= func_72800_K()) return false;
        int oldId = func_72798_a(x, y, z), oldMeta = func_72805_g(x, y, z);
        if (id == 0) blocks.remove(pos(x, y, z));
        else blocks.put(pos(x, y, z), new int[]{id, meta});
        if (mirror != null) mirror.func_72832_d(x, y, z, id, meta, flags);
        if (oldId != 0 && oldId != id)
        {
            if (!field_72995_K) Block.field_71973_m[oldId].func_71852_a(this, x, y, z, oldId, oldMeta);
            else func_72932_q(x, y, z);
        }
        Block block = Block.field_71973_m[id];
        if (id != oldId && block instanceof BlockContainer)
        {
            func_72837_a(x, y, z, ((BlockContainer) block).func_72274_a(this));
        }
        return true;
    }

    public boolean func_72921_c(int x, int y, int z, int meta, int flags)
    {
        int[] b = blocks.get(pos(x, y, z));
        if (b == null) return false;
        b[1] = meta;
        if (mirror != null) mirror.func_72921_c(x, y, z, meta, flags);
        return true;
    }

    public boolean func_94571_i(int x, int y, int z) { return func_72832_d(x, y, z, 0, 0, 3); }

    public TileEntity func_72796_p(int x, int y, int z) { return tiles.get(pos(x, y, z)); }

    /** setBlockTileEntity; on the server, the tile entity's description packet goes to the players. */
    public void func_72837_a(int x, int y, int z, TileEntity te)
    {
        func_72932_q(x, y, z);
        te.field_70331_k = this;
        te.field_70329_l = x;
        te.field_70330_m = y;
        te.field_70327_n = z;
        tiles.put(pos(x, y, z), te);
        field_73009_h.add(te);
        // The packet goes at once to every player here; Minecraft sends description packets
        // through the chunk's watchers instead.
        Packet description = field_72995_K ? null : te.func_70319_e();
        if (description == null) return;
        for (Object player : field_73010_i) PacketDispatcher.sendPacketToPlayer(description, (Player) player);
    }

    /** removeBlockTileEntity */
    public void func_72932_q(int x, int y, int z)
    {
        TileEntity te = tiles.remove(pos(x, y, z));
        if (te != null) field_73009_h.remove(te);
    }

    /** spawnEntityInWorld */
    public boolean func_72838_d(Entity entity)
    {
        // The entity is only listed here: it gets no chunk and no EntityJoinWorldEvent, and a
        // player is not added to the player list.
        return field_72996_f.add(entity);
    }

    /** updateEntities: the tile entities' tick */
    public void func_72939_s()
    {
        for (TileEntity te : new ArrayList<TileEntity>(field_73009_h))
        {
            if (te.canUpdate() && te.field_70331_k == this) te.func_70316_g();
        }
    }

    /**
     * Plays nothing here, while Minecraft's world passes the sound to its listeners.
     */
    public void func_72980_b(double x, double y, double z, String sound, float volume, float pitch, boolean delay) {}
}
