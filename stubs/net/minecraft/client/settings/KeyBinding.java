// Stand-in for Minecraft 1.8's KeyBinding (not the real game): counts the presses of its key.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

public class KeyBinding {

    /** The bindings registered with the game. */
    public static final List<KeyBinding> registered = new ArrayList<>();

    private final int keyCode;
    private int presses;

    /**
     * Drops name and category, which Minecraft's KeyBinding keeps.
     */
    public KeyBinding(String name, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    /** True once for each press. */
    public boolean func_151470_d() {
        if (presses == 0) {
            return false;
        }
        presses--;
        return true;
    }

    public static void press(int keyCode) {
        for (KeyBinding binding : registered) {
            if (binding.keyCode == keyCode) {
                binding.presses++;
            }
        }
    }
}
