/*
 * Connects the server-side pieces across the FML lifecycle. preInit loads ValvaTroConfig and
 * installs a WheelServerBridge as the global ServerBridge. init registers that bridge as a server
 * tick handler. When a world starts or stops, the bridge loads or saves its spin data in that
 * world's save folder.
 */
package com.valvatro.server;

import com.valvatro.bridge.ServerBridge;
import com.valvatro.server.config.ValvaTroConfig;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppingEvent;
import cpw.mods.fml.common.registry.TickRegistry;
import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.io.IOException;

import net.minecraftforge.common.DimensionManager;

/**
 * The server side, called by ValvaTro by reflection: reads the config, installs the server's
 * bridge, ticks it, and keeps its players' spins in the world's save folder.
 */
public class ServerModInitializer
{
    /**
     * Created in preInit. init, serverStarting and serverStopping all use it, so preInit has to
     * run before them.
     */
    private static WheelServerBridge bridge;

    public static void preInit(FMLPreInitializationEvent event) throws IOException {
        // The config is read before the bridge exists because the bridge reads ValvaTroConfig's
        // static fields on every call.
        ValvaTroConfig.load(event.getSuggestedConfigurationFile());
        bridge = new WheelServerBridge();
        ServerBridge.install(bridge);
    }

    public static void init(FMLInitializationEvent event) {
        TickRegistry.registerTickHandler(bridge, Side.SERVER);
    }

    public static void serverStarting(FMLServerStartingEvent event) throws IOException {
        bridge.load(saveFile());
    }

    public static void serverStopping(FMLServerStoppingEvent event) throws IOException {
        bridge.save(saveFile());
    }

    private static File saveFile() {
        // The file lives in the current save root, so each world keeps its own spins, timers and
        // queued prizes.
        return new File(DimensionManager.getCurrentSaveRootDirectory(), "valvatro.dat");
    }
}
