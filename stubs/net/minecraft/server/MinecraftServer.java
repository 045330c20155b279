// Stand-in of Minecraft's MinecraftServer: the tick counter and the player list.
package net.minecraft.server;

import net.minecraft.server.management.ServerConfigurationManager;

public class MinecraftServer
{
    private static MinecraftServer server;

    public int field_71315_w;
    private final ServerConfigurationManager players = new ServerConfigurationManager();

    public MinecraftServer() { server = this; }

    public static MinecraftServer func_71276_C() { return server; }

    public int func_71259_af() { return field_71315_w; }

    public ServerConfigurationManager func_71203_ab() { return players; }
}
