// Stand-in for the game's launcher and Forge's mod loader (not the real game): starts the stand-in game on a console
// in place of a window, loads each @Mod class on the classpath as Forge would, shows the main menu (and joins
// --server), then runs the commands read from standard input. An exception that escapes the mod ends the game with
// its stack trace, as the real game's crash report does.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.multiplayer.GuiConnecting;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.util.Session;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import org.lwjgl.input.Mouse;

public class Main {

    public final Minecraft mc;

    /** Starts the game: --username NAME, --uuid ID, --server HOST. */
    public Main(String[] args) throws Exception {
        String username = "Player";
        String uuid = null;
        String server = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--username")) {
                username = args[i + 1];
            } else if (args[i].equals("--uuid")) {
                uuid = args[i + 1];
            } else if (args[i].equals("--server")) {
                server = args[i + 1];
            }
        }
        if (uuid == null) {
            uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8)).toString();
        }
        mc = new Minecraft(new Session(username, uuid));
        new File("mods").mkdirs();
        // Unlike Forge, which also loads mod jars from the mods folder, this stub finds @Mod
        // classes only in classpath directories with file URLs. It creates that folder but never
        // reads it.
        for (Class<?> mod : findMods()) {
            load(mod);
        }
        mc.func_147108_a(new GuiMainMenu());
        if (server != null) {
            mc.func_147108_a(new GuiConnecting(mc.field_71462_r, mc, new ServerData("server", server, false)));
        }
        frame();
    }

    private static List<Class<?>> findMods() throws Exception {
        List<Class<?>> mods = new ArrayList<>();
        ClassLoader loader = Main.class.getClassLoader();
        for (URL root : Collections.list(loader.getResources(""))) {
            if (!root.getProtocol().equals("file")) {
                continue;
            }
            Path dir = Paths.get(root.toURI());
            List<Path> classes;
            try (Stream<Path> files = Files.walk(dir)) {
                classes = files.filter(file -> file.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path file : classes) {
                String name = dir.relativize(file).toString().replace(File.separatorChar, '.');
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                if (type.isAnnotationPresent(Mod.class)) {
                    mods.add(type);
                }
            }
        }
        return mods;
    }

    /** Fills the @SidedProxy fields with the client side's class, then calls the @Mod.EventHandler methods. */
    private static void load(Class<?> modClass) throws Exception {
        Mod info = modClass.getAnnotation(Mod.class);
        System.out.println("[forge] loading " + info.name() + " " + info.version());
        Object mod = modClass.newInstance();
        for (Field field : modClass.getDeclaredFields()) {
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            if (proxy != null) {
                // The client-side class is always chosen, whereas Forge picks clientSide or
                // serverSide by the side that is running.
                field.set(mod, Class.forName(proxy.clientSide()).newInstance());
            }
        }
        // Forge calls event handlers in lifecycle order with events it builds. Here each
        // @Mod.EventHandler method instead gets a new instance of its first parameter type from a
        // no-argument constructor, in whatever order getMethods returns.
        for (Method method : modClass.getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class)) {
                method.invoke(mod, method.getParameterTypes()[0].newInstance());
            }
        }
    }

    /** Draws one frame of the open screen and returns what it drew. */
    public List<String> frame() {
        mc.fontRenderer.frame.clear();
        mc.fontRenderer.fields.clear();
        if (mc.field_71462_r != null) {
            mc.field_71462_r.func_73863_a(0, 0, 0);
        }
        return new ArrayList<>(mc.fontRenderer.frame);
    }

    public void tick() throws Exception {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent());
        if (mc.field_71462_r != null) {
            mc.field_71462_r.func_73876_c();
        }
        frame();
        Thread.sleep(50);
    }

    /** Runs one command; after it a frame is drawn, as the game draws continuously. */
    public void command(String line) throws Exception {
        String[] words = line.trim().split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        GuiScreen screen = mc.field_71462_r;
        switch (words[0]) {
            case "show":
                System.out.println("--- " + (screen == null ? "in the game, no screen" : screen.getClass().getSimpleName()));
                for (String drawn : frame()) {
                    System.out.println("  " + drawn);
                }
                break;
            case "tick":
                for (int i = arg.isEmpty() ? 1 : Integer.parseInt(arg); i > 0; i--) {
                    tick();
                }
                break;
            case "key":
                int key = Integer.parseInt(arg);
                if (screen != null) {
                    screen.handleKey(key == 28 ? '\r' : key == 14 ? '\b' : 0, key);
                } else {
                    KeyBinding.press(key);
                    MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent());
                }
                break;
            case "type":
                for (char c : arg.toCharArray()) {
                    if (mc.field_71462_r != null) {
                        mc.field_71462_r.handleKey(c, 0);
                    }
                }
                break;
            case "click":
                click(Integer.parseInt(arg));
                break;
            case "field":
                for (GuiTextField field : mc.fontRenderer.fields) {
                    if (field.id == Integer.parseInt(arg)) {
                        screen.handleClick(field.x + field.width / 2, field.y + field.height / 2, 0);
                    }
                }
                break;
            case "wheel":
                Mouse.turnWheel(Integer.parseInt(arg));
                break;
            case "quit":
                mc.func_71400_g();
                break;
            default:
                System.out.println("Commands: show, tick [N], key CODE, type TEXT, click ID, field ID, wheel N, quit");
        }
        frame();
    }

    /** A left click at the centre of the button with this id, as last drawn. */
    private void click(int id) throws Exception {
        GuiScreen screen = mc.field_71462_r;
        for (GuiButton button : screen == null ? new ArrayList<GuiButton>() : new ArrayList<>(screen.field_146292_n)) {
            if (button.field_146127_k == id) {
                screen.handleClick(button.field_146128_h + button.field_146120_f / 2, button.field_146129_i + button.field_146121_g / 2, 0);
                return;
            }
        }
        System.out.println("No button " + id + " on the screen");
    }

    public static void main(String[] args) {
        try {
            Main game = new Main(args);
            boolean echo = System.console() == null;
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while (game.mc.running && (line = in.readLine()) != null) {
                if (echo) {
                    System.out.println("> " + line);
                }
                game.command(line);
            }
        } catch (Throwable t) {
            System.out.println("---- Minecraft Crash Report ----");
            t.printStackTrace(System.out);
            System.exit(-1);
        }
        System.exit(0);
    }
}
