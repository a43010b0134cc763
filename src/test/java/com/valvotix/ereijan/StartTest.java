package com.valvotix.ereijan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/*
The launcher as a player starts it: registers and marks the player online, the menu, and quitting
 */
class StartTest {

    private static final String STEVE = "57e7e000-0000-0000-0000-000000000009";

    @Test
    @Timeout(120)
    void startsTheModAndQuits(@TempDir Path dir) throws Exception {
        Connection db = Game.database("minebook_start", 4);
        Process game = Game.launch(dir.toFile(), "minebook_start", "--username", "Steve", "--uuid", STEVE);
        BufferedReader out = new BufferedReader(new InputStreamReader(game.getInputStream(), StandardCharsets.UTF_8));
        Writer in = new OutputStreamWriter(game.getOutputStream(), StandardCharsets.UTF_8);
        // One write sends all four commands, and the flush is needed because the writer buffers.
        // The game echoes each line as "> line" because its input is not a console.
        in.write("tick\nshow\nclick 30\nshow\n");
        in.flush();
        String shown = Game.readUntil(out, "No status updates.");
        assertTrue(shown.contains("[screen] ModifiedMainMenu\n> show\n--- ModifiedMainMenu"), shown);
        assertTrue(shown.contains("--- GUIMineBook") && shown.contains("No friends :(") && shown.contains("No friend requests."), shown);
        String row = "SELECT CONCAT_WS(' ', username, namecolor, server, alert, friends, friendre, status) FROM users WHERE uuid=?";
        // CONCAT_WS joins the columns with single spaces: name Steve, colour §f, the four list
        // columns as none, and status 1, read while the game still runs.
        assertEquals("Steve §f none none none none 1", Game.value(db, row, STEVE));
        in.write("quit\n");
        in.flush();
        assertEquals(0, game.waitFor());
        assertEquals("0", Game.value(db, "SELECT status FROM users WHERE uuid=?", STEVE));

        game = Game.launch(dir.toFile(), "minebook_start", "--username", "Steve", "--uuid", STEVE, "--server", "localhost");
        // Closing the stream flushes the commands and ends the game's input, so its read loop
        // stops even without quit.
        game.getOutputStream().write("tick 2\nkey 50\ntype m\nquit\n".getBytes(StandardCharsets.UTF_8));
        game.getOutputStream().close();
        String played = Game.readUntil(new BufferedReader(new InputStreamReader(game.getInputStream(), StandardCharsets.UTF_8)), "---- Minecraft Crash Report");
        assertEquals(0, game.waitFor(), played);
        // With no screen open, key 50 goes to the key bindings and a key-input event rather than
        // to a screen.
        assertTrue(played.contains("> key 50\n[screen] GUIMineBook\n> type m\n[screen] none (in the game)"), played);
    }
}
