// Stand-in of FML's NetworkRegistry: the channel handlers of each side.
package cpw.mods.fml.common.network;

import cpw.mods.fml.relauncher.Side;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkRegistry
{
    private static final NetworkRegistry INSTANCE = new NetworkRegistry();
    public final Map<String, List<IPacketHandler>> clientHandlers = new HashMap<String, List<IPacketHandler>>();

    public static NetworkRegistry instance() { return INSTANCE; }

    /** Server-side handlers are taken and left unused: nothing here sends to the server. */
    public void registerChannel(IPacketHandler handler, String channel, Side side)
    {
        if (side != Side.CLIENT) return;
        if (!clientHandlers.containsKey(channel)) clientHandlers.put(channel, new ArrayList<IPacketHandler>());
        clientHandlers.get(channel).add(handler);
    }
}
