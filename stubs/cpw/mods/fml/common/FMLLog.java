// Stand-in of FML's FMLLog: formats each message and hands it to the "ForgeModLoader" logger.
package cpw.mods.fml.common;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FMLLog
{
    private static final Logger LOGGER = Logger.getLogger("ForgeModLoader");

    public static Logger getLogger() { return LOGGER; }

    public static void info(String format, Object... data) { LOGGER.log(Level.INFO, String.format(format, data)); }

    public static void warning(String format, Object... data) { LOGGER.log(Level.WARNING, String.format(format, data)); }

    public static void severe(String format, Object... data) { LOGGER.log(Level.SEVERE, String.format(format, data)); }
}
