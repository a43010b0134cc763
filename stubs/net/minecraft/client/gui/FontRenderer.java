// Stand-in for Minecraft 1.8's FontRenderer (not the real game): measures text at a fixed width a character, and
// records what a frame draws (strings, buttons, text fields) so that the launcher can print it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {

    /** What the frame being drawn has drawn, one line an item. */
    public final List<String> frame = new ArrayList<>();
    /** The text fields the frame being drawn has drawn. */
    public final List<GuiTextField> fields = new ArrayList<>();

    /** The width of the text: 6 pixels a character; § codes count nothing. */
    public int func_78256_a(String text) {
        // Every glyph is 6 wide, unlike the game's varying widths.
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7') {
                i++;
            } else {
                width += 6;
            }
        }
        return width;
    }
}
