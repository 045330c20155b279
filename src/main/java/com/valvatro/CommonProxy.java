package com.valvatro;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

/**
 * Proxy of a dedicated server: it has no client to set up.
 */
public class CommonProxy
{
    /**
     * The three hooks do nothing here; ClientProxy overrides them to set up the client.
     */
    public void preInit(FMLPreInitializationEvent event) {}

    public void init(FMLInitializationEvent event) {}

    public void postInit(FMLPostInitializationEvent event) {}

    /** Opens the wheel info screen; there is no screen on a dedicated server. */
    public void openWheelInfo() {}
}
