// Stand-in for Forge's InputEvent (not the real loader): a key pressed in the game, with no screen open.
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

public class InputEvent extends Event {

    public static class KeyInputEvent extends InputEvent {
    }
}
