// Stand-in for Minecraft 1.8's GuiScreen and the Gui drawing it inherits (not the real game): drawing records the
// strings and buttons of a frame in the FontRenderer; clicks and keys come from the launcher.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiScreen {

    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    public FontRenderer field_146289_q;
    public List<GuiButton> field_146292_n = new ArrayList<>();

    /** Sets the screen up at the screen size and calls its init. */
    public void func_146280_a(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146289_q = mc.fontRenderer;
        this.field_146294_l = width;
        this.field_146295_m = height;
        this.field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_73876_c() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton button : new ArrayList<>(field_146292_n)) {
            button.func_146112_a(field_146297_k, mouseX, mouseY);
        }
    }

    /** A left click inside an enabled button presses it. */
    protected void func_73864_a(int x, int y, int button) throws IOException {
        if (button == 0) {
            for (GuiButton guiButton : new ArrayList<>(field_146292_n)) {
                if (guiButton.func_146116_c(field_146297_k, x, y)) {
                    func_146284_a(guiButton);
                    return;
                }
            }
        }
    }

    /** Key 1 (Escape) closes the screen. */
    protected void func_73869_a(char c, int key) throws IOException {
        if (key == 1) {
            field_146297_k.func_147108_a(null);
        }
    }

    protected void func_146284_a(GuiButton button) throws IOException {
    }

    /** The launcher's mouse. */
    public void handleClick(int x, int y, int button) throws IOException {
        func_73864_a(x, y, button);
    }

    /** The launcher's keyboard. */
    public void handleKey(char c, int key) throws IOException {
        func_73869_a(c, key);
    }

    public void func_146278_c(int tint) {
    }

    /**
     * Empty here; the game fills the rectangle.
     */
    public void func_73734_a(int left, int top, int right, int bottom, int color) {
    }

    public void func_73730_a(int startX, int endX, int y, int color) {
    }

    /**
     * Draws nothing: x, y and colour are ignored and only the text is recorded.
     */
    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
        font.frame.add(text);
    }

    public void func_73731_b(FontRenderer font, String text, int x, int y, int color) {
        font.frame.add(text);
    }
}
