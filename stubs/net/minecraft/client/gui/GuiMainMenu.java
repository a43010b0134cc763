// Stand-in for Minecraft 1.8's main menu (not the real game): its title and the Quit Game button; the stand-in has
// no worlds or server list to choose from (the launcher's --server joins a server).
package net.minecraft.client.gui;

import java.io.IOException;

public class GuiMainMenu extends GuiScreen {

    @Override
    public void func_73866_w_() {
        field_146292_n.add(new GuiButton(4, field_146294_l / 2 - 100, field_146295_m / 4 + 120, "Quit Game"));
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_73732_a(field_146289_q, "Minecraft 1.8", field_146294_l / 2, 30, 0xffffff);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button.field_146127_k == 4) {
            field_146297_k.func_71400_g();
        }
    }
}
