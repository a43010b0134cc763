// Stand-in for Minecraft 1.8's Session (not the real game): the player's id and name, given by the launcher.
package net.minecraft.util;

public class Session {

    private final String username;
    private final String playerId;

    public Session(String username, String playerId) {
        this.username = username;
        this.playerId = playerId;
    }

    public String func_148255_b() {
        return playerId;
    }

    public String func_111285_a() {
        return username;
    }
}
