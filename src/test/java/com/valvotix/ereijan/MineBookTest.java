/*
 * Each test starts from Game.start, writes other users' rows through user() and SQL, opens
 * GUIMineBook from main-menu button 30 and drives it by button ids and typed text. The checks read
 * the users and updates tables and the drawn frame. They cover status updates, friend requests by
 * name, accepting, declining and removing friends, the paged friend and request lists with their
 * Join buttons, and closing the screen.
 */
package com.valvotix.ereijan;

import static com.valvotix.ereijan.Game.ALICE;
import static com.valvotix.ereijan.Game.BOB;
import static com.valvotix.ereijan.Game.CAROL;
import static com.valvotix.ereijan.Game.DAVE;
import static com.valvotix.ereijan.Game.ERIN;
import static com.valvotix.ereijan.Game.column;
import static com.valvotix.ereijan.Game.frame;
import static com.valvotix.ereijan.Game.run;
import static com.valvotix.ereijan.Game.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvotix.ereijan.gui.GUIMineBook;
import com.valvotix.ereijan.gui.ModifiedMainMenu;

import java.util.List;

import net.minecraft.client.multiplayer.GuiConnecting;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/*
GUIMineBook, opened from the main menu, as the stand-in game delivers typing and clicks
 */
class MineBookTest {

    @BeforeEach
    void open() throws Exception {
        Game.start();
    }

    private static void openMineBook() throws Exception {
        run("click 30");
        assertTrue(Game.screen() instanceof GUIMineBook);
    }

    private static void user(String uuid, String name, boolean online, String server, String friends, String requests) throws Exception {
        // friends and friendre take ':'-joined uuids or "none", the way the mod stores them.
        sql("INSERT INTO users (uuid, username, status, server, friends, friendre) VALUES (?, ?, ?, ?, ?, ?)", uuid, name, online, server, friends, requests);
    }

    @Test
    void postsAndDeletesStatusUpdates() throws Exception {
        user(BOB, "Bob", true, "none", ALICE, "none");
        sql("UPDATE users SET friends=? WHERE uuid=?", BOB, ALICE);
        sql("INSERT INTO updates (uuid, content) VALUES (?, ?)", BOB, "Bob was here");
        openMineBook();
        // With the field empty, button 1 posts nothing.
        run("click 1");
        assertEquals("0", Game.value(Game.db, "SELECT COUNT(*) FROM updates WHERE uuid=?", ALICE));
        // Typing into field 1 and pressing 1 stores the post and empties the field.
        run("field 1", "type Hello world", "click 1");
        assertEquals("Hello world", Game.value(Game.db, "SELECT content FROM updates WHERE uuid=?", ALICE));
        assertTrue(frame().contains("field 1 \"\""));

        run("click 2");
        Game.reload();
        String drawn = String.join("\n", frame());
        // Alice's newest post is drawn above Bob's older one, and only her own post gets a delete
        // button, 300.
        assertTrue(drawn.contains("§fAlice\nHello world \n") && drawn.indexOf("Hello world") < drawn.indexOf("Bob was here"), drawn);
        assertTrue(drawn.contains("button 300 \"x\"") && !drawn.contains("button 301"), drawn);

        // Deleting removes Alice's row alone; Bob's update remains, so the table keeps one row.
        run("click 300");
        assertEquals("0", Game.value(Game.db, "SELECT COUNT(*) FROM updates WHERE uuid=?", ALICE));
        assertEquals("1", Game.value(Game.db, "SELECT COUNT(*) FROM updates"));
        assertFalse(String.join("\n", frame()).contains("Hello world"));
    }

    @Test
    void addsFriendsByName() throws Exception {
        user(BOB, "Bob", true, "none", "none", "none");
        user(CAROL, "Carol", true, "none", "none", "none");
        user(DAVE, "Dave", true, "none", "none", "none");
        // Carol accepts requests on her own, and Dave already has a pending request to Alice.
        sql("UPDATE users SET autoaccept=? WHERE uuid=?", true, CAROL);
        sql("UPDATE users SET friendre=? WHERE uuid=?", DAVE, ALICE);
        Game.reload();
        openMineBook();
        // Each row: the name typed into field 2 before button 4, and the message the frame must
        // then show; the field is emptied after every attempt.
        String[][] cases = {
                {"Alice", "You can't friend yourself!"},
                {"Bob", "Sent friend request to Bob"},
                {"Bob", "Already sent request to this player!"},
                {"Carol", "Carol auto-accepted your request."},
                {"Carol", "Already friended this player!"},
        };
        for (String[] added : cases) {
            run("field 2", "type " + added[0], "click 4");
            assertTrue(frame().contains(added[1]), added[0] + ": " + frame());
            assertTrue(frame().contains("field 2 \"\""));
        }
        // A plain request writes only to the receiver's friendre and alert; Alice's own friendre
        // still holds just Dave.
        assertEquals(ALICE, column(BOB, "friendre"));
        assertEquals("Friend request recieved from §fAlice", column(BOB, "alert"));
        assertEquals(DAVE, column(ALICE, "friendre"));
        // Auto-accept makes the friendship two-sided at once and leaves Carol an alert.
        assertEquals(CAROL, column(ALICE, "friends"));
        assertEquals(ALICE, column(CAROL, "friends"));
        assertEquals("§fAlice§r was automatically added as a friend.", column(CAROL, "alert"));

        // Dave already sent Alice a request: none goes back to him
        run("field 2", "type Dave", "click 4");
        assertEquals("none", column(DAVE, "friendre"));
        assertEquals("none", column(DAVE, "alert"));
    }

    @Test
    void acceptsAndDeclinesRequests() throws Exception {
        user(BOB, "Bob", true, "none", "none", "none");
        user(CAROL, "Carol", true, "none", "none", "none");
        sql("UPDATE users SET friendre=? WHERE uuid=?", BOB + ":" + CAROL, ALICE);
        Game.reload();
        openMineBook();
        // Button 200 makes Bob a friend on both rows, drops him from Alice's requests and alerts
        // him, leaving Carol's request.
        run("click 200");
        assertEquals(BOB, column(ALICE, "friends"));
        assertEquals(ALICE, column(BOB, "friends"));
        assertEquals(CAROL, column(ALICE, "friendre"));
        assertEquals("§fAlice§r accepted your friend request!", column(BOB, "alert"));

        // Button 250 declines Carol: her request is gone from Alice's row and nothing is written
        // to Carol's.
        run("click 250");
        assertEquals("none", column(ALICE, "friendre"));
        assertEquals(BOB, column(ALICE, "friends"));
        assertEquals("none", column(CAROL, "friends"));
        assertEquals("none", column(CAROL, "alert"));
        assertTrue(frame().contains("No friend requests."));
    }

    @Test
    void removesFriends() throws Exception {
        user(BOB, "Bob", true, "none", ALICE, "none");
        sql("UPDATE users SET friends=? WHERE uuid=?", BOB, ALICE);
        Game.reload();
        openMineBook();
        // Button 150 removes the friendship from both rows.
        run("click 150");
        assertEquals("none", column(ALICE, "friends"));
        assertEquals("none", column(BOB, "friends"));
        assertTrue(frame().contains("No friends :("));
    }

    @Test
    void listsFriendsAndJoinsTheirServer() throws Exception {
        user(BOB, "Bob", true, "play.example.net", ALICE, "none");
        user(CAROL, "Carol", false, "none", ALICE, "none");
        user(DAVE, "Dave", true, "hidden.example.net", ALICE, "none");
        user(ERIN, "Erin", true, "none", ALICE, "none");
        // Dave hides his server and Erin her status, so Dave shows Online with no address and Erin
        // shows Offline.
        sql("UPDATE users SET showserver=? WHERE uuid=?", false, DAVE);
        sql("UPDATE users SET showstatus=? WHERE uuid=?", false, ERIN);
        // Starting with "none" makes the column "none:uuid:..."; split drops the "none" and leaves
        // six requests. Example: i = 1 gives 00000001-0000-0000-0000-000000000000.
        StringBuilder requests = new StringBuilder("none");
        for (int i = 1; i <= 6; i++) {
            String uuid = "0000000" + i + "-0000-0000-0000-000000000000";
            user(uuid, "Asker" + i, true, "none", "none", "none");
            requests.append(':').append(uuid);
        }
        sql("UPDATE users SET friends=?, friendre=? WHERE uuid=?", BOB + ":" + CAROL + ":" + DAVE + ":" + ERIN, requests.toString(), ALICE);
        Game.reload();
        openMineBook();
        List<String> drawn = frame();
        String shown = String.join("\n", drawn);
        assertTrue(shown.contains("§fBob\nOnline (play.example.net)") && shown.contains("§fCarol\nOffline") && shown.contains("§fDave\nOnline\n"), shown);
        // The first page stops before Erin and Asker6.
        assertFalse(shown.contains("Erin") || shown.contains("Asker6"), shown);
        // Only Bob's Join is enabled: Carol is offline and Dave's server is hidden.
        assertTrue(drawn.contains("button 50 \"Join\"") && drawn.contains("button 51 \"Join\" (disabled)") && drawn.contains("button 52 \"Join\" (disabled)"));
        assertTrue(frame().contains("button 6 \"↑\" (disabled)") && frame().contains("button 8 \"↑\" (disabled)"));

        // One click each on 5 and 9 moves both lists down: Bob and Asker1 leave, Erin and Asker6
        // appear, and with the ends reached the down buttons disable.
        run("click 5", "click 9");
        shown = String.join("\n", frame());
        assertTrue(shown.contains("§fErin\nOffline") && !shown.contains("Bob") && shown.contains("Asker6") && !shown.contains("Asker1"), shown);
        assertTrue(frame().contains("button 6 \"↑\"") && frame().contains("button 5 \"↓\" (disabled)") && frame().contains("button 9 \"↓\" (disabled)"));
        // Buttons 6 and 8 move both lists back to the top.
        run("click 6", "click 8");
        assertTrue(frame().contains("§fBob") && frame().contains("§fAsker1"));

        // Join opens a GuiConnecting screen to Bob's address. After a tick and a reload that
        // address is in Alice's server column, and after func_71403_a(null) and another reload it
        // is "none" again.
        run("click 50");
        assertTrue(Game.screen() instanceof GuiConnecting);
        assertEquals("play.example.net", Game.mc().func_147104_D().field_78845_b);
        run("tick");
        assertNull(Game.screen());
        Game.reload();
        assertEquals("play.example.net", column(ALICE, "server"));
        Game.mc().func_71403_a(null);
        Game.reload();
        assertEquals("none", column(ALICE, "server"));
    }

    @Test
    void closes() throws Exception {
        openMineBook();
        // In the main menu, typing m closes GUIMineBook, and button 3 does the same.
        run("type m");
        assertTrue(Game.screen() instanceof ModifiedMainMenu);
        openMineBook();
        run("click 3");
        assertTrue(Game.screen() instanceof ModifiedMainMenu);

        Game.mc().func_147108_a(new GuiConnecting(null, Game.mc(), new net.minecraft.client.multiplayer.ServerData("server", "localhost", false)));
        // With a GuiConnecting screen set and ticked, key 50 opens GUIMineBook; with field 2
        // selected, the typed m does not close it.
        run("tick", "key 50", "field 2", "type m");
        assertTrue(Game.screen() instanceof GUIMineBook);
        run("click 3");
        // Button 3 leaves no screen open, and key 50 followed by m also ends with none.
        assertNull(Game.screen());
        run("key 50", "type m");
        assertNull(Game.screen());
    }
}
