// Stand-in of Forge's DimensionManager: the running world's save folder, which the game sets.
package net.minecraftforge.common;

import java.io.File;

public class DimensionManager
{
    public static File saveRoot;

    public static File getCurrentSaveRootDirectory() { return saveRoot; }
}
