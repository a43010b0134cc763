// Stand-in for Minecraft 1.8's client (not the real game): the screen, world, player, server and session that the
// mod reads, at the GUI size of an 854x480 window. It renders nothing; the launcher in main/ drives it.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.util.Session;

public class Minecraft {

    private static Minecraft instance;

    public GuiScreen field_71462_r;
    public WorldClient field_71441_e;
    public EntityPlayerSP field_71439_g;
    public final FontRenderer fontRenderer = new FontRenderer();
    /** The chat lines shown so far. */
    public final List<String> chat = new ArrayList<>();
    public volatile boolean running = true;

    private final Session session;
    private ServerData serverData;
    private String shownScreen;

    public Minecraft(Session session) {
        this.session = session;
        instance = this;
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    public Session func_110432_I() {
        return session;
    }

    public ServerData func_147104_D() {
        return serverData;
    }

    public void func_71351_a(ServerData data) {
        serverData = data;
    }

    /** Shows a screen; null closes to the game, or shows the main menu when there is no world. */
    public void func_147108_a(GuiScreen screen) {
        if (screen == null && field_71441_e == null) {
            screen = new GuiMainMenu();
        }
        field_71462_r = screen;
        String name = screen == null ? "none (in the game)" : screen.getClass().getSimpleName();
        if (!name.equals(shownScreen)) {
            System.out.println("[screen] " + name);
            shownScreen = name;
        }
        if (screen != null) {
            screen.func_146280_a(this, 427, 240);
        }
    }

    /** Loads a world; null leaves the world and the server. */
    public void func_71403_a(WorldClient world) {
        field_71441_e = world;
        if (world == null) {
            field_71439_g = null;
            serverData = null;
            System.out.println("[game] left the world");
        }
    }

    public void func_71400_g() {
        running = false;
    }
}
