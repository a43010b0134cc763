// Stand-in for Minecraft 1.8's WorldClient (not the real game): a world the player is in; it holds nothing.
package net.minecraft.client.multiplayer;

public class WorldClient {

    /** Tells the server that the player leaves; the stand-in has no connection. */
    public void func_72882_A() {
    }
}
