// Stand-in for Minecraft 1.8's ChatComponentText (not the real game): one line of chat.
package net.minecraft.util;

public class ChatComponentText {

    private final String text;

    public ChatComponentText(String text) {
        this.text = text;
    }

    public String func_150260_c() {
        return text;
    }
}
