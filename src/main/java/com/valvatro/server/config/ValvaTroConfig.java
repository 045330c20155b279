/*
 * Loads the server settings into static fields from a UTF-8 properties file. If the file is
 * missing, it is first created with the DEFAULTS text. The numeric settings fall back to the
 * built-in values when a key is absent. The prize list is rebuilt in the order given by "prizes",
 * and an entry that cannot be parsed is skipped.
 */
package com.valvatro.server.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The server's settings, read from the mod's config file (a UTF-8 properties file), which is
 * written with the defaults when missing.
 */
public class ValvaTroConfig
{
    /**
     * These initial values match the fallbacks in load, so the fields hold the same numbers before
     * and after a load of a file without these keys.
     */
    public static int blockId = 3500, partBlockId = 3501;
    /** Ticks online per free spin. */
    public static int ticksPerSpin = 72000;
    /** Most spins a player can hold; 0 = no cap. */
    public static int maxSpins = 5;
    /** Prizes by id, in their order around the wheel. */
    public static final Map<String, Prize> prizes = new LinkedHashMap<String, Prize>();

    /**
     * This text is written only when the file does not exist; an existing file is never rewritten.
     */
    private static final String DEFAULTS = "# Fortune Wheel\n"
            + "blockId=3500\n"
            + "partBlockId=3501\n"
            + "# ticks online per free spin (20 ticks a second)\n"
            + "ticksPerSpin=72000\n"
            + "# most spins a player can hold, 0 = no cap\n"
            + "maxSpins=5\n"
            + "# prize ids in their order around the wheel; prize.<id> = item, damage, count, display name,\n"
            + "# the item as modid:name or as its short unlocalised name\n"
            + "prizes=diamond,emerald,gold,iron,apple,coal,golden_apple,nether_star\n"
            + "prize.diamond=diamond,0,1,Алмаз\n"
            + "prize.emerald=emerald,0,2,Изумруды\n"
            + "prize.gold=ingotGold,0,4,Золотые слитки\n"
            + "prize.iron=ingotIron,0,8,Железные слитки\n"
            + "prize.apple=apple,0,16,Яблоки\n"
            + "prize.coal=coal,0,16,Уголь\n"
            + "prize.golden_apple=appleGold,0,1,Золотое яблоко\n"
            + "prize.nether_star=netherStar,0,1,Звезда Нижнего мира\n";

    /**
     * Holds the four fields of one prize.<id> entry. The fields are final, so a loaded prize
     * cannot change after parsing.
     */
    public static class Prize
    {
        public final String item;
        public final int damage, count;
        public final String name;

        Prize(String item, int damage, int count, String name) {
            this.item = item;
            this.damage = damage;
            this.count = count;
            this.name = name;
        }
    }

    public static void load(File file) throws IOException {
        if (!file.exists()) {
            // Creates the config folder if needed, so a first start can write the file.
            file.getParentFile().mkdirs();
            Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try { out.write(DEFAULTS); } finally { out.close(); }
        }
        Properties p = new Properties();
        // Reading through a UTF-8 Reader keeps non-ASCII display names intact; Properties.load
        // given a raw InputStream would decode the bytes as ISO-8859-1.
        Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try { p.load(in); } finally { in.close(); }

        // A value that is not a number throws NumberFormatException out of load, which stops the
        // server's preInit.
        blockId = number(p, "blockId", 3500);
        partBlockId = number(p, "partBlockId", 3501);
        ticksPerSpin = number(p, "ticksPerSpin", 72000);
        maxSpins = number(p, "maxSpins", 5);
        // Cleared before refilling, so prizes dropped from the file disappear on reload.
        prizes.clear();
        // An empty or missing "prizes" gives one empty id, whose "prize." entry is absent and so
        // is skipped. A repeated id overwrites its prize but keeps its first position in the
        // LinkedHashMap.
        for (String id : p.getProperty("prizes", "").split(",")) {
            id = id.trim();
            // The limit of 4 keeps commas inside the display name. For example, "diamond,0,1,A, B"
            // gives the name "A, B".
            String[] f = p.getProperty("prize." + id, "").split(",", 4);
            if (f.length < 4) continue;
            prizes.put(id, new Prize(f[0].trim(), Integer.parseInt(f[1].trim()),
                    Integer.parseInt(f[2].trim()), f[3].trim()));
        }
    }

    private static int number(Properties p, String key, int fallback) {
        return Integer.parseInt(p.getProperty(key, String.valueOf(fallback)).trim());
    }
}
