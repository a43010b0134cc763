// Stand-in for Minecraft 1.8's GuiTextField (not the real game): a one-line text field that takes typing while focused.
package net.minecraft.client.gui;

public class GuiTextField {

    public final int id;
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    private final FontRenderer font;
    private String text = "";
    private int maxLength = 32;
    private boolean focused;

    public GuiTextField(int id, FontRenderer font, int x, int y, int width, int height) {
        this.id = id;
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void func_146203_f(int length) {
        maxLength = length;
        func_146180_a(text);
    }

    public void func_146195_b(boolean focused) {
        this.focused = focused;
    }

    public boolean func_146206_l() {
        return focused;
    }

    /** Blinks the cursor; the stand-in draws none. */
    public void func_146178_a() {
    }

    public void func_146194_f() {
        font.frame.add("field " + id + " \"" + text + "\"" + (focused ? " (focused)" : ""));
        font.fields.add(this);
    }

    public void func_146192_a(int mouseX, int mouseY, int button) {
        focused = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** Takes a typed key while focused: printable characters up to the max length, key 14 (Backspace) deletes. */
    public boolean func_146201_a(char c, int key) {
        if (!focused) {
            return false;
        }
        // Edits only the end; the game's field also has a cursor, selection and shortcuts.
        if (key == 14) {
            func_146180_a(text.isEmpty() ? "" : text.substring(0, text.length() - 1));
        } else if (c >= ' ' && c != 127 && c != '\u00a7') {
            func_146180_a(text + c);
        } else {
            return false;
        }
        return true;
    }

    public String func_146179_b() {
        return text;
    }

    public void func_146180_a(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }
}
