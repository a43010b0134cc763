package com.valvotix.ereijan;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/*
A database that names version 5 locks this version 4 until the update is downloaded
 */
class UpdateTest {

    private static String play(Process game, String commands) throws Exception {
        game.getOutputStream().write(commands.getBytes(StandardCharsets.UTF_8));
        game.getOutputStream().close();
        String played = Game.readUntil(new BufferedReader(new InputStreamReader(game.getInputStream(), StandardCharsets.UTF_8)), "---- Minecraft Crash Report");
        assertEquals(0, game.waitFor(), played);
        return played;
    }

    @Test
    @Timeout(120)
    void locksTheMod(@TempDir Path dir) throws Exception {
        Connection db = Game.database("minebook_lock", 5);
        String played = play(Game.launch(dir.toFile(), "minebook_lock", "--username", "Steve", "--server", "localhost"), "tick 2\nkey 50\ntick\nquit\n");
        assertFalse(played.contains("GUIMineBook") || played.contains("updateThread"), played);
        assertEquals("0", Game.value(db, "SELECT COUNT(*) FROM users"));
    }

    @Test
    @Timeout(120)
    void showsTheChangelogAndDownloadsTheUpdate(@TempDir Path dir) throws Exception {
        Game.database("minebook_lock", 5);
        byte[] jar = "the jar of version 5".getBytes(StandardCharsets.UTF_8);
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, jar.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(jar);
            }
        });
        proxy.start();
        try {
            String played = play(Game.launch(dir.toFile(), "minebook_lock", "--username", "Steve",
                    "-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + proxy.getAddress().getPort()),
                    "tick\nshow\nclick 31\nshow\nkey 1\ntick\nclick 32\ntick 10\nshow\nclick 1\n");
            assertTrue(played.contains("§aMineBook v0.5 is out!") && played.contains("button 31 \"Changelog\"") && played.contains("button 32 \"Update\""), played);
            assertTrue(played.contains("--- GuiChangelog\n  §aUpdate v0.5\n  * Fixed friends \n  * Added messages \n"), played);
            assertTrue(played.contains("> key 1\n[screen] GuiMainMenu\n> tick\n[screen] ModifiedMainMenu"), played);
            assertTrue(played.contains("Download Complete!") && played.contains("button 1 \"Continue\""), played);
            assertArrayEquals(jar, Files.readAllBytes(dir.resolve("mods/mb-0.5.jar")));
        } finally {
            proxy.stop(0);
        }
    }
}
