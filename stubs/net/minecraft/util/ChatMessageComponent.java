// Stand-in of Minecraft's ChatMessageComponent: a plain text message.
package net.minecraft.util;

public class ChatMessageComponent
{
    private final String text;

    private ChatMessageComponent(String text) { this.text = text; }

    public static ChatMessageComponent func_111066_d(String text) { return new ChatMessageComponent(text); }

    public String toString() { return text; }
}
