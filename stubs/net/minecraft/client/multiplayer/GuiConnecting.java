// Stand-in for Minecraft 1.8's GuiConnecting (not the real game): joins the server at once, as a finished
// connection would (world, player and server data set), and goes into the game on the next tick.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiScreen;

public class GuiConnecting extends GuiScreen {

    public GuiConnecting(GuiScreen parent, Minecraft mc, ServerData data) {
        mc.func_71403_a(new WorldClient());
        mc.field_71439_g = new EntityPlayerSP(mc);
        mc.func_71351_a(data);
        System.out.println("[game] joined " + data.field_78845_b);
    }

    @Override
    public void func_73876_c() {
        // Closes on the first tick; Minecraft's waits for login.
        field_146297_k.func_147108_a(null);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_73732_a(field_146289_q, "Connecting to the server...", field_146294_l / 2, field_146295_m / 2, 0xffffff);
    }
}
