// Stand-in for Minecraft 1.8's GuiButton (not the real game): a button's id, place, size, label and state.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiButton {

    public int field_146127_k;
    public int field_146128_h;
    public int field_146129_i;
    public int field_146120_f;
    public int field_146121_g;
    public String field_146126_j;
    public boolean field_146124_l = true;

    public GuiButton(int id, int x, int y, String text) {
        this(id, x, y, 200, 20, text);
    }

    public GuiButton(int id, int x, int y, int width, int height, String text) {
        this.field_146127_k = id;
        this.field_146128_h = x;
        this.field_146129_i = y;
        this.field_146120_f = width;
        this.field_146121_g = height;
        this.field_146126_j = text;
    }

    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        mc.fontRenderer.frame.add("button " + field_146127_k + " \"" + field_146126_j + "\"" + (field_146124_l ? "" : " (disabled)"));
    }

    /** Whether a click at x, y presses this button. */
    public boolean func_146116_c(Minecraft mc, int x, int y) {
        // Unlike the game's button, this has no visible flag to check.
        return field_146124_l && x >= field_146128_h && y >= field_146129_i
                && x < field_146128_h + field_146120_f && y < field_146129_i + field_146121_g;
    }
}
