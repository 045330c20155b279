/*
 * Bootstraps the wheel mod across the loader's lifecycle events and registers the wheel block, its
 * tile entity and the invisible part block. A server-side initializer is looked up by name in
 * preInit; if it loads and its preInit succeeds, later events are forwarded to it by reflection.
 * Otherwise the mod runs client-only with default block ids. The static serverSideLoaded flag set
 * in preInit decides every later forwarding and whether block ids come from config, so preInit
 * must run before the other handlers.
 */
package com.valvatro;

import com.valvatro.block.ValvaTroBlock;
import com.valvatro.block.ValvaTroPart;
import com.valvatro.block.entity.ValvaTroTileEntity;

import cpw.mods.fml.common.FMLLog;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppingEvent;
import cpw.mods.fml.common.registry.GameRegistry;

import java.lang.reflect.Method;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;

@Mod(modid = ValvaTro.MOD_ID, name = "Fortune Wheel", version = ValvaTro.VERSION)
public class ValvaTro
{
    public static final String MOD_ID = "valvatro";
    public static final String VERSION = "1.0.0";

    private static final String SERVER_INITIALIZER = "com.valvatro.server.ServerModInitializer";
    private static final String PARTICLE_TEXTURE = "iron_block";
    private static final int DEFAULT_BLOCK_ID = 3500;
    private static final int DEFAULT_PART_BLOCK_ID = 3501;

    private static boolean serverSideLoaded = false;
    private static Class<?> serverInitializer = null;

    /**
     * The wheel: BlockContainer carrying the tile entity.
     */
    public static Block valvaTroBlock;
    /**
     * Invisible block occupying the 3x3 around the wheel (meta = offset cell).
     */
    public static Block valvaTroPart;

    @SidedProxy(clientSide = "com.valvatro.client.ClientProxy",
                serverSide = "com.valvatro.CommonProxy")
    public static CommonProxy proxy;

    public static void logInfo(String msg, Object... args) {
        // Passing the built text as the argument to a fixed "%s" format keeps any percent sign in
        // a message or its arguments from being read as a format specifier.
        FMLLog.info("%s", "[ValvaTro] " + fmt(msg, args));
    }

    public static void logWarn(String msg, Object... args) {
        FMLLog.warning("%s", "[ValvaTro] " + fmt(msg, args));
    }

    public static void logError(String msg, Object... args) {
        FMLLog.severe("%s", "[ValvaTro] " + fmt(msg, args));
    }

    /**
     * Replaces each "{}" pair in order with the next argument, e.g. fmt("Config {} = {}",
     * "blockId", 5000) gives "Config blockId = 5000". Pairs beyond the last argument stay as "{}",
     * extra arguments are dropped, and a null message or no arguments returns the message
     * unchanged.
     */
    private static String fmt(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) return msg;
        StringBuilder sb = new StringBuilder();
        int ai = 0;
        for (int i = 0; i < msg.length(); i++) {
            if (i + 1 < msg.length() && msg.charAt(i) == '{' && msg.charAt(i + 1) == '}') {
                sb.append(ai < args.length ? String.valueOf(args[ai++]) : "{}");
                // Skips the closing brace so it is not copied as a literal character.
                i++;
            } else {
                sb.append(msg.charAt(i));
            }
        }
        return sb.toString();
    }

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        proxy.preInit(event);

        try {
            // Only the class's presence is tested here; a missing class is the expected
            // client-only case, not an error.
            serverInitializer = Class.forName(SERVER_INITIALIZER);
            serverSideLoaded = true;
        } catch (ClassNotFoundException e) {
            serverInitializer = null;
            serverSideLoaded = false;
            logInfo("Server side not found - running in client-only mode.");
        }

        // A failing server preInit resets both fields, so init, serverStarting and serverStopping
        // forward nothing afterwards and getConfiguredId returns defaults.
        if (serverSideLoaded && !callServerSide("preInit", FMLPreInitializationEvent.class, event)) {
            serverSideLoaded = false;
            serverInitializer = null;
            logError("Server side failed to initialize - falling back to client-only mode.");
        } else if (serverSideLoaded) {
            logInfo("Server side loaded successfully.");
        }

        // Block ids come from the server config when the server side is
        // present; client-only installs fall back to defaults.
        int blockId = getConfiguredId("blockId", DEFAULT_BLOCK_ID);
        // Runs after the server preInit call, and only reads config when that call succeeded.
        int partBlockId = getConfiguredId("partBlockId", DEFAULT_PART_BLOCK_ID);

        // The wheel itself.
        valvaTroBlock = new ValvaTroBlock(blockId, Material.field_76246_e);
        valvaTroBlock.func_71864_b("fortune_wheel");
        valvaTroBlock.func_111022_d(PARTICLE_TEXTURE);
        valvaTroBlock.func_71849_a(CreativeTabs.field_78031_c);
        valvaTroBlock.func_71848_c(-1.0F);
        valvaTroBlock.func_71894_b(6000.0F);
        GameRegistry.registerBlock(valvaTroBlock, "fortune_wheel");
        GameRegistry.registerTileEntity(ValvaTroTileEntity.class, "valvatro:fortune_wheel_te");

        // The invisible 3x3 blocks around it.
        valvaTroPart = new ValvaTroPart(partBlockId, Material.field_76246_e);
        valvaTroPart.func_71864_b("fortune_wheel_part");
        valvaTroPart.func_111022_d(PARTICLE_TEXTURE);
        GameRegistry.registerBlock(valvaTroPart, "fortune_wheel_part");
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // The server side is initialized before the proxy's init.
        if (serverSideLoaded) callServerSide("init", FMLInitializationEvent.class, event);
        proxy.init(event);
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        proxy.postInit(event);
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        if (serverSideLoaded) callServerSide("serverStarting", FMLServerStartingEvent.class, event);
    }

    @Mod.EventHandler
    public void serverStopping(FMLServerStoppingEvent event) {
        if (serverSideLoaded) callServerSide("serverStopping", FMLServerStoppingEvent.class, event);
    }

    public static boolean isServerSideLoaded() {
        return serverSideLoaded;
    }

    /**
     * Calls a static method on the server side via reflection so this class
     * never references a server class directly. Returns true on success.
     */
    private static boolean callServerSide(String method, Class<?> argType, Object arg) {
        // Returns false without logging when no initializer class was loaded.
        if (serverInitializer == null) return false;
        try {
            // getMethod finds only a public method whose single parameter is exactly argType, and
            // invoking on null requires it to be static; anything else ends in the catch below.
            Method m = serverInitializer.getMethod(method, argType);
            m.invoke(null, arg);
            return true;
        } catch (Throwable t) {
            // Reflection wraps an exception thrown by the invoked method, so its cause is logged
            // instead of the wrapper.
            Throwable cause = t.getCause() != null ? t.getCause() : t;
            logError("Server side {} failed: {}", method, cause);
            cause.printStackTrace();
            return false;
        }
    }

    /**
     * Reads a block id from ValvaTroConfig via reflection so this class
     * never references a server class. Falls back to the default if the
     * server side is absent, the field cannot be read or the id is out of range.
     */
    private static int getConfiguredId(String field, int fallback) {
        // Client-only installs never touch the config class.
        if (!serverSideLoaded) return fallback;
        try {
            Class<?> cfg = Class.forName("com.valvatro.server.config.ValvaTroConfig");
            Object value = cfg.getField(field).get(null);
            if (value instanceof Integer) {
                int id = (Integer) value;
                // Block ids must lie in 1..4095; for example a configured 5000 logs a warning and
                // returns the fallback, such as 3500.
                if (id > 0 && id < 4096) return id;
                logWarn("Config {} = {} is out of range 1..4095, using {}.", field, id, fallback);
            }
        } catch (Throwable t) {
            logWarn("Could not read config field {}: {}", field, t);
        }
        // Reached too when the field holds a non-Integer value, which falls back without a
        // warning.
        return fallback;
    }
}
