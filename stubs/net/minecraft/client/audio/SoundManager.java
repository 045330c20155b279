// Stand-in of Minecraft's SoundManager: sounds added as "domain:file.ogg" are found under
// assets/<domain>/sound/; a sound played is recorded, and so is one not added or with no file.
package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundManager
{
    private final Map<String, String> sounds = new HashMap<String, String>();
    public final List<String> played = new ArrayList<String>();
    public final List<String> missing = new ArrayList<String>();

    /** addSound */
    public void func_77372_a(String file)
    {
        int colon = file.indexOf(':');
        sounds.put(file.substring(0, file.lastIndexOf('.')),
                "/assets/" + file.substring(0, colon) + "/sound/" + file.substring(colon + 1));
    }

    /** playSound */
    public void func_77364_b(String name, float x, float y, float z, float volume, float pitch)
    {
        played.add(name);
        String path = sounds.get(name);
        if (path == null || getClass().getResource(path) == null) missing.add(name);
    }
}
