// Stand-in of Minecraft's INetworkManager.
package net.minecraft.network;

public interface INetworkManager
{
}
