// Stand-in of Forge's Event base class.
package net.minecraftforge.event;

public class Event
{
}
