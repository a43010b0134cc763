/*
 * Each test begins from Game.start, with Alice alone in the main menu, and seeds other rows by
 * SQL. It drives the screens through launcher commands (clicks on button ids, typed text, keys,
 * wheel steps) and checks both stored columns and the lines of the drawn frame. Message deletions
 * run on worker threads, so the helpers poll the table instead of reading it once.
 */
package com.valvotix.ereijan;

import static com.valvotix.ereijan.Game.ALICE;
import static com.valvotix.ereijan.Game.BOB;
import static com.valvotix.ereijan.Game.column;
import static com.valvotix.ereijan.Game.frame;
import static com.valvotix.ereijan.Game.run;
import static com.valvotix.ereijan.Game.shows;
import static com.valvotix.ereijan.Game.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvotix.ereijan.gui.GUIMineBook;
import com.valvotix.ereijan.gui.GUIPrivateMessage;
import com.valvotix.ereijan.gui.GUISettings;
import com.valvotix.ereijan.gui.ModifiedMainMenu;

import java.util.Set;

import net.minecraft.client.multiplayer.GuiConnecting;
import net.minecraft.client.multiplayer.ServerData;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/*
Private messages, alerts in chat and the settings screen
 */
class MessagesSettingsTest {

    @BeforeEach
    void open() throws Exception {
        Game.start();
    }

    private static String messages() throws Exception {
        // Joins contents in id order, e.g. rows "hi Alice" and "hi Bob" give "hi Alice|hi Bob";
        // with no rows GROUP_CONCAT returns null.
        return Game.value(Game.db, "SELECT GROUP_CONCAT(content ORDER BY id SEPARATOR '|') FROM messages");
    }

    /** Waits for the deletion of a message on its worker thread. */
    private static String messagesWithout(String content) throws Exception {
        // Polls up to 100 times at 50 ms, about five seconds, then returns the table as it stands
        // and leaves the check to the caller's assertion.
        for (int i = 0; i < 100 && messages().contains(content); i++) {
            Thread.sleep(50);
        }
        return messages();
    }

    private static boolean workersRunning(Set<Thread> before) {
        // Counts only threads absent from the snapshot that carry the "pool-" prefix executor
        // threads get by default, so pools started before the test are ignored.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> !before.contains(thread) && thread.getName().startsWith("pool-"));
    }

    @Test
    void messagesAFriend() throws Exception {
        sql("INSERT INTO users (uuid, username, friends) VALUES (?, ?, ?)", BOB, "Bob", ALICE);
        sql("UPDATE users SET friends=? WHERE uuid=?", BOB, ALICE);
        sql("INSERT INTO messages (author, reciever, content) VALUES (?, ?, ?)", BOB, ALICE, "hi Alice");
        sql("INSERT INTO messages (author, reciever, content) VALUES (?, ?, ?)", ALICE, BOB, "hi Bob");
        Game.reload();
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        run("click 30", "click 100");
        assertTrue(Game.screen() instanceof GUIPrivateMessage);
        assertTrue(shows("§fBob§r: hi Alice"), frame().toString());
        assertTrue(frame().contains("Alice§r: hi Bob "));

        // Nothing has been typed yet, so neither step may store a message.
        run("key 28", "click 2");
        assertEquals("hi Alice|hi Bob", messages());
        run("field 1", "type see you", "key 28");
        assertEquals("hi Alice|hi Bob|see you", messages());
        // Sending also leaves an alert in the receiver's row, prefixed by the sender's colour and
        // name.
        assertEquals("§fAlice: see you", column(BOB, "alert"));
        assertTrue(shows("Alice§r: see you "));
        // Only one delete button, 101, is drawn, and clicking it removes "hi Bob".
        assertTrue(frame().contains("button 101 \"§cx\"") && !frame().contains("button 102 \"§cx\""));
        run("click 101");
        assertEquals("hi Alice|see you", messagesWithout("hi Bob"));

        // Button 3 takes "see you" out of the drawn frame, and a wheel step of -1 brings it back.
        run("click 3");
        assertFalse(frame().contains("Alice§r: see you "));
        run("wheel -1");
        assertTrue(frame().contains("Alice§r: see you "));

        sql("INSERT INTO messages (author, reciever, content) VALUES (?, ?, ?)", BOB, ALICE, "later");
        // No reload is called here: after 180 drawn frames the screen must show the new row by
        // itself.
        for (int i = 0; i < 180; i++) {
            frame();
        }
        assertTrue(shows("§fBob§r: later "));

        // A reload between the frame and the click: the drawn "x" still deletes its own message
        sql("INSERT INTO messages (author, reciever, content) VALUES (?, ?, ?)", BOB, ALICE, "again");
        ((GUIPrivateMessage) Game.screen()).loadMessages();
        run("click 101");
        assertEquals("hi Alice|later|again", messagesWithout("see you"));
        // The copy shown at once of a message just sent deletes that message
        run("field 1", "type bye", "key 28", "click 100");
        assertEquals("hi Alice|later|again", messagesWithout("bye"));

        run("click 1");
        assertTrue(Game.screen() instanceof GUIMineBook);
        // Every worker thread the message screen started must end within about five seconds of
        // leaving it.
        for (int i = 0; i < 100 && workersRunning(before); i++) {
            Thread.sleep(50);
        }
        assertFalse(workersRunning(before));
    }

    @Test
    void printsAlertsInChat() throws Exception {
        sql("UPDATE users SET alert=? WHERE uuid=?", "Bob: hello", ALICE);
        Game.reload();
        // In the main menu a tick leaves the alert in the column and prints nothing.
        run("tick");
        assertEquals("Bob: hello", column(ALICE, "alert"));

        // With a GuiConnecting screen the same tick prints the alert once and resets the column to
        // "none".
        Game.mc().func_147108_a(new GuiConnecting(null, Game.mc(), new ServerData("server", "localhost", false)));
        Game.mc().chat.clear();
        run("tick");
        assertEquals("[Bob: hello]", Game.mc().chat.toString());
        assertEquals("none", column(ALICE, "alert"));

        // With chatmessages off, the alert is still cleared but not printed, so the chat keeps
        // only the first line.
        sql("UPDATE users SET alert=?, chatmessages=? WHERE uuid=?", "Bob: again", false, ALICE);
        Game.reload();
        run("tick");
        assertEquals("[Bob: hello]", Game.mc().chat.toString());
        assertEquals("none", column(ALICE, "alert"));
    }

    @Test
    void changesSettings() throws Exception {
        run("click 30", "click 7");
        assertTrue(Game.screen() instanceof GUISettings);
        // Each row: button id, column, label and the state after one click, checked as "1" or "0"
        // in the column after a reload.
        String[][] toggles = {
                {"2", "autoaccept", "Auto-accept friend requests: ", "On"},
                {"3", "showserver", "Show server IP to other players: ", "Off"},
                {"4", "chatmessages", "Enable chat messages from mod: ", "Off"},
                {"5", "notifications", "Notifications on-screen: ", "Off"},
        };
        for (String[] toggle : toggles) {
            run("click " + toggle[0]);
            Game.reload();
            assertEquals(toggle[3].equals("On") ? "1" : "0", column(ALICE, toggle[1]));
            assertTrue(frame().contains("button " + toggle[0] + " \"" + toggle[2] + toggle[3] + "\""), frame().toString());
        }

        // Colour button 6 and Submit 8 stay disabled until special is set.
        assertTrue(frame().contains("button 6 \"<\" (disabled)") && frame().contains("button 8 \"Submit\" (disabled)"));
        sql("UPDATE users SET special=? WHERE uuid=?", true, ALICE);
        Game.reload();
        run("click 6");
        assertTrue(frame().contains("§mAlice"), frame().toString());
        // One click of 6 and two of 7 give the "§e" preview that Submit then stores.
        run("click 7", "click 7");
        assertTrue(frame().contains("§eAlice") && frame().contains("button 8 \"Submit\""), frame().toString());
        run("click 8");
        assertEquals("§e", column(ALICE, "namecolor"));

        run("click 9", "click 1");
        assertTrue(Game.screen() instanceof GUIMineBook);
        run("click 3");
        assertTrue(Game.screen() instanceof ModifiedMainMenu);
    }
}
