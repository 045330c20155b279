// Stand-in of Forge's SoundLoadEvent: the time for mods to add their sounds.
package net.minecraftforge.client.event.sound;

import net.minecraft.client.audio.SoundManager;
import net.minecraftforge.event.Event;

public class SoundLoadEvent extends Event
{
    public final SoundManager manager;

    public SoundLoadEvent(SoundManager manager) { this.manager = manager; }
}
