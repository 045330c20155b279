// The game's part of the stand-in: what FML and Minecraft do for the mod in single player. It
// loads the mod, runs the integrated server's world and the client's copy of it, the players,
// the game tick and the players' actions.
package host;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppingEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.common.registry.TickRegistry;
import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetServerHandler;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.MovementInputFromOptions;
import net.minecraft.world.World;
import net.minecraftforge.client.IItemRenderer;
import net.minecraftforge.client.IItemRenderer.ItemRenderType;
import net.minecraftforge.client.MinecraftForgeClient;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.sound.SoundLoadEvent;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Mouse;

public class Game
{
    public static final String MOD_CLASS = "com.valvatro.ValvaTro";
    /** A player walks this far a tick. */
    private static final double WALK_SPEED = 0.2D;

    public final Minecraft mc;
    public MinecraftServer server;
    public World world;
    public final EntityPlayerMP me;
    private final Object mod;
    private final File dir;

    /** Loads the mod with its config in dir/config and its world saved under dir/saves/world. */
    public Game(File dir, String playerName) throws Exception
    {
        this.dir = dir;
        TickRegistry.HANDLERS.get(Side.CLIENT).clear();
        TickRegistry.HANDLERS.get(Side.SERVER).clear();
        NetworkRegistry.instance().clientHandlers.clear();
        MinecraftForge.EVENT_BUS.listeners.clear();
        MinecraftForgeClient.RENDERERS.clear();

        mc = new Minecraft();
        Class<?> type = Class.forName(MOD_CLASS);
        mod = type.newInstance();
        GameRegistry.activeMod = type.getAnnotation(Mod.class).modid();
        for (Field f : type.getFields())
        {
            SidedProxy proxy = f.getAnnotation(SidedProxy.class);
            if (proxy != null) f.set(mod, Class.forName(proxy.clientSide()).newInstance());
        }
        fire(new FMLPreInitializationEvent(new File(dir, "config"), GameRegistry.activeMod));
        MinecraftForge.EVENT_BUS.post(new SoundLoadEvent(mc.field_71416_A));
        fire(new FMLInitializationEvent());
        fire(new FMLPostInitializationEvent());

        startServer();
        me = login(playerName);
        EntityClientPlayerMP self = new EntityClientPlayerMP(mc.field_71441_e, playerName);
        self.field_71158_b = new MovementInputFromOptions(mc.field_71474_y);
        // The game's slot updates keep the client's inventory in step; here it is the same one.
        self.field_71071_by = me.field_71071_by;
        self.func_70080_a(me.field_70165_t, me.field_70163_u, me.field_70161_v, 0.0F, 0.0F);
        mc.field_71439_g = self;
        me.field_71135_a.client = self;
    }

    /** Calls the mod's event handler that takes this event. */
    private void fire(Object event) throws Exception
    {
        for (Method m : mod.getClass().getMethods())
        {
            if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterTypes()[0] == event.getClass())
            {
                m.invoke(mod, event);
            }
        }
    }

    private void startServer() throws Exception
    {
        File save = new File(dir, "saves/world");
        save.mkdirs();
        DimensionManager.saveRoot = save;
        server = new MinecraftServer();
        world = new World();
        mc.field_71441_e = new WorldClient();
        world.mirror = mc.field_71441_e;
        fire(new FMLServerStartingEvent());
    }

    // ------------------------------------------------------------------ players

    public EntityPlayerMP login(String name)
    {
        // Always a new player object placed at 0.5 64 0.5. The real server instead restores a
        // returning player's saved position and inventory.
        EntityPlayerMP player = new EntityPlayerMP(world, name);
        new NetServerHandler(player);
        player.func_70080_a(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        server.func_71203_ab().field_72404_b.add(player);
        world.field_73010_i.add(player);
        return player;
    }

    public void logout(EntityPlayerMP player)
    {
        server.func_71203_ab().field_72404_b.remove(player);
        world.field_73010_i.remove(player);
    }

    public EntityPlayerMP player(String name)
    {
        for (Object p : server.func_71203_ab().field_72404_b)
        {
            if (((EntityPlayerMP) p).func_70023_ak().equals(name)) return (EntityPlayerMP) p;
        }
        return null;
    }

    /** The client's copy of the player, or null for a player with no client here. */
    private EntityPlayer client(EntityPlayerMP player)
    {
        return player.field_71135_a.client;
    }

    // ------------------------------------------------------------------ the tick

    public void tick(int ticks)
    {
        for (int i = 0; i < ticks; i++)
        {
            server.field_71315_w++;
            // Server tick handlers get both tickStart and tickEnd before the world updates,
            // whereas FML calls tickEnd after the server's world tick.
            tickHandlers(Side.SERVER, TickType.SERVER);
            world.func_72939_s();

            EntityClientPlayerMP self = mc.field_71439_g;
            for (ITickHandler h : handlers(Side.CLIENT)) h.tickStart(EnumSet.of(TickType.CLIENT));
            mc.field_71441_e.func_72939_s();
            self.field_71158_b.func_78898_a();
            double step = self.field_71158_b.field_78900_b * WALK_SPEED;
            double yaw = Math.toRadians(self.field_70177_z);
            self.func_70080_a(self.field_70165_t - Math.sin(yaw) * step, self.field_70163_u,
                    self.field_70161_v + Math.cos(yaw) * step, self.field_70177_z, self.field_70125_A);
            me.func_70080_a(self.field_70165_t, self.field_70163_u, self.field_70161_v, self.field_70177_z, self.field_70125_A);
            for (ITickHandler h : handlers(Side.CLIENT)) h.tickEnd(EnumSet.of(TickType.CLIENT));
            if (mc.field_71462_r != null) mc.field_71462_r.func_73876_c();
        }
    }

    private static List<ITickHandler> handlers(Side side)
    {
        return new ArrayList<ITickHandler>(TickRegistry.HANDLERS.get(side));
    }

    private static void tickHandlers(Side side, TickType type)
    {
        for (ITickHandler h : handlers(side)) h.tickStart(EnumSet.of(type));
        for (ITickHandler h : handlers(side)) h.tickEnd(EnumSet.of(type));
    }

    // ------------------------------------------------------------------ actions

    /**
     * Places the wheel as its ItemBlock does, first on the player's client, then on the server;
     * nothing where a block already stands.
     */
    public void place(EntityPlayerMP player, int x, int y, int z, float yaw)
    {
        if (world.func_72798_a(x, y, z) != 0) return;
        Block wheel = wheel();
        ItemStack stack = new ItemStack(net.minecraft.item.Item.field_77698_e[wheel.field_71990_ca], 1, 0);
        player.field_70177_z = yaw;
        EntityPlayer client = client(player);
        if (client != null)
        {
            client.field_70177_z = yaw;
            if (mc.field_71441_e.func_72832_d(x, y, z, wheel.field_71990_ca, 0, 3))
            {
                wheel.func_71860_a(mc.field_71441_e, x, y, z, client, stack);
            }
        }
        // Unlike ItemBlock, onPostBlockPlaced is not called and the held stack is not used up.
        if (world.func_72832_d(x, y, z, wheel.field_71990_ca, 0, 3)) wheel.func_71860_a(world, x, y, z, player, stack);
    }

    /** Right-click. */
    public boolean use(EntityPlayerMP player, int x, int y, int z)
    {
        EntityPlayer client = client(player);
        Block block = Block.field_71973_m[world.func_72798_a(x, y, z)];
        if (block == null) return false;
        if (client != null) block.func_71903_a(mc.field_71441_e, x, y, z, client, 0, 0.5F, 0.5F, 0.5F);
        // The side is always 0 and the hit point is always the block's centre. There is no reach
        // check like the one the server applies to block use.
        return block.func_71903_a(world, x, y, z, player, 0, 0.5F, 0.5F, 0.5F);
    }

    /** Left-click. */
    public void attack(EntityPlayerMP player, int x, int y, int z)
    {
        EntityPlayer client = client(player);
        Block block = Block.field_71973_m[world.func_72798_a(x, y, z)];
        if (block == null) return;
        if (client != null) block.func_71921_a(mc.field_71441_e, x, y, z, client);
        block.func_71921_a(world, x, y, z, player);
    }

    /** Breaks a block as the server does: onBlockHarvested, the block goes, then its drop unless creative. */
    public void breakBlock(EntityPlayerMP player, int x, int y, int z)
    {
        int id = world.func_72798_a(x, y, z), meta = world.func_72805_g(x, y, z);
        Block block = Block.field_71973_m[id];
        if (block == null) return;
        block.func_71846_a(world, x, y, z, meta, player);
        world.func_94571_i(x, y, z);
        // The server calls onBlockDestroyedByPlayer and then harvestBlock if the player can
        // harvest the block; here dropBlockAsItem is called directly.
        if (!player.field_71075_bZ.field_75098_d) block.func_71897_c(world, x, y, z, meta, 0);
    }

    /** The local player holds the forward key for this many ticks. */
    public void walk(int ticks)
    {
        mc.field_71474_y.field_74351_w.field_74513_e = true;
        tick(ticks);
        mc.field_71474_y.field_74351_w.field_74513_e = false;
    }

    /** Moves a player there at once, as a client that ignores the movement lock would. */
    public void teleport(EntityPlayerMP player, double x, double y, double z)
    {
        player.func_70080_a(x, y, z, player.field_70177_z, player.field_70125_A);
        EntityPlayer client = client(player);
        if (client != null) client.func_70080_a(x, y, z, player.field_70177_z, player.field_70125_A);
    }

    public void creative(EntityPlayerMP player, boolean on)
    {
        player.field_71075_bZ.field_75098_d = on;
        EntityPlayer client = client(player);
        if (client != null) client.field_71075_bZ.field_75098_d = on;
    }

    /** Stops the server, saves the world's tile entities to NBT and starts it again on a new world. */
    public void restart() throws Exception
    {
        fire(new FMLServerStoppingEvent());
        List<NBTTagCompound> saved = new ArrayList<NBTTagCompound>();
        for (TileEntity te : world.field_73009_h)
        {
            NBTTagCompound nbt = new NBTTagCompound();
            te.func_70310_b(nbt);
            saved.add(nbt);
        }
        // Online players stay connected across the restart, and dropped item entities are not
        // carried over. A real server stop disconnects players and saves entities.
        List<Object> players = new ArrayList<Object>(server.func_71203_ab().field_72404_b);
        Map<List<Integer>, int[]> blocks = world.blocks;

        startServer();
        for (Map.Entry<List<Integer>, int[]> b : blocks.entrySet())
        {
            world.blocks.put(b.getKey(), b.getValue().clone());
            mc.field_71441_e.blocks.put(b.getKey(), b.getValue().clone());
        }
        for (Object p : players)
        {
            ((EntityPlayerMP) p).field_70170_p = world;
            server.func_71203_ab().field_72404_b.add(p);
            world.field_73010_i.add(p);
        }
        mc.field_71439_g.field_70170_p = mc.field_71441_e;
        for (NBTTagCompound nbt : saved)
        {
            TileEntity te = TileEntity.func_70317_c(nbt);
            Block block = Block.field_71973_m[world.func_72798_a(te.field_70329_l, te.field_70330_m, te.field_70327_n)];
            // The client copy is a fresh tile entity from createNewTileEntity and holds none of
            // the saved NBT.
            mc.field_71441_e.func_72837_a(te.field_70329_l, te.field_70330_m, te.field_70327_n,
                    ((net.minecraft.block.BlockContainer) block).func_72274_a(mc.field_71441_e));
            world.func_72837_a(te.field_70329_l, te.field_70330_m, te.field_70327_n, te);
        }
    }

    // ------------------------------------------------------------------ frames and the screen

    /**
     * Draws a frame as the game does: the tile entities' renderers, the held item, the overlay,
     * then the open screen. What it drew is left in the stand-in's records, cleared first.
     */
    public void frame()
    {
        mc.field_71466_p.drawn.clear();
        mc.field_71446_o.bound.clear();
        mc.field_71446_o.missing.clear();
        Tessellator.field_78398_a.quads = 0;
        ModelRenderer.rendered = 0;
        EntityClientPlayerMP self = mc.field_71439_g;
        for (TileEntity te : new ArrayList<TileEntity>(mc.field_71441_e.field_73009_h))
        {
            TileEntitySpecialRenderer r = ClientRegistry.RENDERERS.get(te.getClass());
            if (r != null) r.func_76894_a(te, te.field_70329_l - self.field_70165_t,
                    te.field_70330_m - self.field_70163_u, te.field_70327_n - self.field_70161_v, 0.0F);
        }
        ItemStack held = self.field_71071_by.func_70448_g();
        IItemRenderer item = held == null ? null : MinecraftForgeClient.getItemRenderer(held, ItemRenderType.EQUIPPED_FIRST_PERSON);
        if (item != null) item.renderItem(ItemRenderType.EQUIPPED_FIRST_PERSON, held, null, self);
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent(0.0F,
                new ScaledResolution(mc.field_71474_y, mc.field_71443_c, mc.field_71440_d), 0, 0));
        if (mc.field_71462_r != null) mc.field_71462_r.func_73863_a(0, 0, 0.0F);
    }

    /** A left click at x,y of the open screen, taken by the screen's next frame. */
    public void click(int x, int y)
    {
        if (mc.field_71462_r != null) mc.field_71462_r.click(x, y, 0);
    }

    public void key(int keyCode)
    {
        if (mc.field_71462_r != null) mc.field_71462_r.key((char) 0, keyCode);
    }

    public void scroll(int delta)
    {
        Mouse.dWheel += delta;
    }

    private static Block wheel()
    {
        try
        {
            return (Block) Class.forName(MOD_CLASS).getField("valvaTroBlock").get(null);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }
}
