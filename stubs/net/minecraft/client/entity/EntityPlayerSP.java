// Stand-in for Minecraft 1.8's EntityPlayerSP (not the real game): the local player in a world.
package net.minecraft.client.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ChatComponentText;

public class EntityPlayerSP {

    private final Minecraft mc;

    public EntityPlayerSP(Minecraft mc) {
        this.mc = mc;
    }

    public void func_71053_j() {
        mc.func_147108_a(null);
    }

    public void func_145747_a(ChatComponentText message) {
        mc.chat.add(message.func_150260_c());
        System.out.println("[chat] " + message.func_150260_c());
    }
}
