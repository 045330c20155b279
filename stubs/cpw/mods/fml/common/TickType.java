// Stand-in of FML's TickType.
package cpw.mods.fml.common;

public enum TickType
{
    /**
     * FML also has WORLD, RENDER, PLAYER.
     */
    CLIENT, SERVER
}
