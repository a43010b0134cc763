/*
 * Setup adds the extra buttons after the parent's, and drawing puts the notice down before the
 * parent draws. Presses on the added ids open the matching screens, and any other id falls through
 * to the parent. Main.update, set once during initialisation, chooses which buttons appear.
 */
package com.valvotix.ereijan.gui;

import com.mojang.realmsclient.gui.ChatFormatting;
import com.valvotix.ereijan.Main;

import java.io.IOException;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiMainMenu;

/*
The main menu with a button that opens MineBook, or while a newer version is out, its notice with Changelog and Update
 */
public class ModifiedMainMenu extends GuiMainMenu {

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        if (Main.update) {
            // At offsets -100 and +2 from the midpoint with width 98, the two buttons span -100 to
            // -2 and +2 to +100, leaving a 4-pixel gap. They sit on the row at +72, below the
            // notice lines at +45 and +57.
            this.field_146292_n.add(new GuiButton(31, this.field_146294_l / 2 - 100, this.field_146295_m / 4 + 72, 98, 20, "Changelog"));
            this.field_146292_n.add(new GuiButton(32, this.field_146294_l / 2 + 2, this.field_146295_m / 4 + 72, 98, 20, "Update"));
        } else {
            this.field_146292_n.add(new GuiButton(30, this.field_146294_l / 2 - 100, this.field_146295_m / 4 + 72, "MineBook"));
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        if (Main.update) {
            // Example: updateVersion "4" reads "MineBook v0.4 is out!".
            this.func_73732_a(this.field_146289_q, ChatFormatting.GREEN + "MineBook v0." + Main.updateVersion + " is out!", this.field_146294_l / 2, this.field_146295_m / 4 + 45, 0xffffff);
            this.func_73732_a(this.field_146289_q, "Update to keep using MineBook.", this.field_146294_l / 2, this.field_146295_m / 4 + 57, 0xffffff);
        }
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    protected void func_146284_a(GuiButton guibutton) throws IOException {
        // The case numbers 30, 31 and 32 are the ones passed to the GuiButton constructors in
        // setup.
        switch (guibutton.field_146127_k) {
            case 30:
                this.field_146297_k.func_147108_a(new GUIMineBook(this));
                break;
            case 31:
                this.field_146297_k.func_147108_a(new GuiChangelog(this));
                break;
            case 32:
                this.field_146297_k.func_147108_a(new DownloadLoading());
                break;
            default:
                super.func_146284_a(guibutton);
        }
    }
}
