package com.valvotix.ereijan;

import java.io.BufferedReader;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

/*
The stand-in game with the mod, loaded once for all tests as the launcher loads it, played by Alice on the database
minebook_test; the other players are rows that the tests write. Also starts the launcher in a JVM of its own.
 */
final class Game {

    /**
     * Names no database: database() selects one with setCatalog, and start appends minebook_test.
     */
    static final String URL = "jdbc:mariadb://127.0.0.1:3306/";
    static final String ALICE = "a11ce000-0000-0000-0000-000000000001";
    static final String BOB = "b0b00000-0000-0000-0000-000000000002";
    static final String CAROL = "ca201000-0000-0000-0000-000000000003";
    static final String DAVE = "da7e0000-0000-0000-0000-000000000004";
    static final String ERIN = "e2140000-0000-0000-0000-000000000005";

    static net.minecraft.client.main.Main launcher;
    static Connection db;

    /** A new database with the schema and a version row. */
    static Connection database(String name, int version) throws Exception {
        Connection connection = DriverManager.getConnection(URL, "root", "");
        // Dropped first, so every run starts from the schema alone.
        connection.createStatement().execute("DROP DATABASE IF EXISTS " + name);
        connection.createStatement().execute("CREATE DATABASE " + name);
        connection.setCatalog(name);
        byte[] schema = Files.readAllBytes(Paths.get(Game.class.getResource("/minebook.sql").toURI()));
        // Splitting on ';' requires that the schema holds no semicolon inside a string or a
        // routine body.
        for (String sql : new String(schema, StandardCharsets.UTF_8).split(";")) {
            if (!sql.trim().isEmpty()) {
                connection.createStatement().execute(sql);
            }
        }
        sql(connection, "INSERT INTO version (version, changelog) VALUES (?, ?)", version, "Fixed friends:Added messages");
        return connection;
    }

    /** Alice alone in the database, in the main menu, with the mod loaded. */
    static void start() throws Exception {
        // The database and launcher are made once per JVM. Later calls only reset the rows.
        if (launcher == null) {
            db = database("minebook_test", 4);
            // Must be set before the launcher starts, because Main.init reads it when the mod
            // loads.
            System.setProperty("minebook.url", URL + "minebook_test");
            launcher = new net.minecraft.client.main.Main(new String[]{"--username", "Alice", "--uuid", ALICE});
        }
        sql("DELETE FROM users");
        sql("DELETE FROM updates");
        sql("DELETE FROM messages");
        // REPLACE: UpdateThread 0 registers Alice too when the mod has just started
        sql("REPLACE INTO users (uuid, username, status) VALUES (?, ?, ?)", ALICE, "Alice", true);
        mc().func_71403_a(null);
        mc().func_147108_a(null);
        run("tick");
        // Makes Main.player match the rows just written.
        reload();
    }

    static Minecraft mc() {
        return Minecraft.func_71410_x();
    }

    static GuiScreen screen() {
        return mc().field_71462_r;
    }

    static void run(String... commands) throws Exception {
        for (String command : commands) {
            launcher.command(command);
        }
    }

    static List<String> frame() {
        return launcher.frame();
    }

    /** Refresh: the player is reloaded from the database by UpdateThread type 1; then a frame is drawn. */
    static void reload() throws InterruptedException {
        Main.player.reload();
        // Waits at most 100 × 50 ms = 5 s. It returns even if the flag is still set, so a slow
        // reload shows up as a failed assertion later.
        for (int i = 0; i < 100 && Main.reload; i++) {
            Thread.sleep(50);
        }
        frame();
    }

    /** Waits for a drawn frame to show the text. */
    static boolean shows(String text) throws InterruptedException {
        // The same 5 s bound; returns false on timeout.
        for (int i = 0; i < 100; i++) {
            if (String.join("\n", frame()).contains(text)) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    static void sql(String sql, Object... values) throws Exception {
        sql(db, sql, values);
    }

    static void sql(Connection connection, String sql, Object... values) throws Exception {
        prepare(connection, sql, values).executeUpdate();
    }

    /** The first column of the first row, or null. */
    static String value(Connection connection, String sql, Object... values) throws Exception {
        ResultSet set = prepare(connection, sql, values).executeQuery();
        return set.next() ? set.getString(1) : null;
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object... values) throws Exception {
        PreparedStatement st = connection.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            // JDBC parameters are numbered from 1.
            st.setObject(i + 1, values[i]);
        }
        return st;
    }

    static String column(String uuid, String column) throws Exception {
        return value(db, "SELECT " + column + " FROM users WHERE uuid=?", uuid);
    }

    /** Starts the launcher in a JVM of its own, in dir, on a database; -D arguments go to the JVM. */
    static Process launch(File dir, String database, String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dminebook.url=" + URL + database));
        List<String> gameArgs = new ArrayList<>();
        for (String arg : args) {
            (arg.startsWith("-D") ? command : gameArgs).add(arg);
        }
        command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main"));
        command.addAll(gameArgs);
        return new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
    }

    /** Reads the game's output up to the first line that holds the text, or to its end. */
    static String readUntil(BufferedReader out, String text) throws Exception {
        StringBuilder read = new StringBuilder();
        String line;
        // Blocks until a line arrives. It ends only when the process closes its output, since
        // readLine then returns null.
        while ((line = out.readLine()) != null) {
            read.append(line).append('\n');
            if (line.contains(text)) {
                break;
            }
        }
        return read.toString();
    }
}
