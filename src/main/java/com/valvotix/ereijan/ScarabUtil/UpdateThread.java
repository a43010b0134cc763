/*
 * Keeps the shared Main.player in step with the database from a background thread. Type 0 creates
 * the SelfPlayer for Main.uuid, then reloads every five seconds without end. Any other type polls
 * Main.reload and does one reload per request after a 400 ms pause. reloadVars reads the user row,
 * rebuilds friends, requests, the user's own updates and a combined timeline, and assigns them
 * onto Main.player, which other threads read. start runs the instance on a named thread at most
 * once.
 */
package com.valvotix.ereijan.ScarabUtil;

import com.valvotix.ereijan.DataObjects.Friend;
import com.valvotix.ereijan.DataObjects.SelfPlayer;
import com.valvotix.ereijan.DataObjects.Settings;
import com.valvotix.ereijan.DataObjects.StatusUpdate;
import com.valvotix.ereijan.Main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;

public class UpdateThread implements Runnable {

    /**
     * Selects the loop in run: 0 is the periodic self thread, and every other value waits on
     * Main.reload.
     */
    private int type;
    private Thread t;

    /*Thread type key:
    0 - Self thread
     */
    public UpdateThread(int type) {
        this.type = type;
    }

    @Override
    public void run() {
        if(type == 0) {
            // reloadVars writes into fields of Main.player, so the player object is created here
            // before the first reload.
            Main.player = new SelfPlayer(Main.uuid);
        while (true) {
            reloadVars();
            // thread to sleep for 5000 milliseconds
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        }else {
            while (true) {
                // When the flag is set, the reload runs after 400 ms and the flag is cleared
                // afterwards. If the sleep is interrupted, the reload is skipped but the flag is
                // still cleared.
                if (Main.reload) {
                    try {
                        Thread.sleep(400);
                        reloadVars();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Main.reload = false;
                }
            }
        }
    }

    private void reloadVars() {
        PreparedStatement st = Main.getPreparedStatement("SELECT * FROM users WHERE uuid=?");
        ResultSet set;
        List<Friend> friends;
        List<Friend> requests;
        List<StatusUpdate> updates;
        try {
            st.setString(1, Main.uuid);
            set = st.executeQuery();
            // Fields change only when the user row exists; otherwise Main.player keeps its
            // previous values.
            if (set.next()) {
                Main.player.username = set.getString("username");
                Main.player.nameColor = set.getString("namecolor");
                Main.player.server = set.getString("server");
                Main.player.online = set.getBoolean("status");
                Main.player.special = set.getBoolean("special");
                Main.player.alert = set.getString("alert");
                Main.player.settings = new Settings(set);

                friends = new ArrayList<>();
                requests = new ArrayList<>();
                updates = new ArrayList<>();

                // Entries are separated by colons, and the entry "none" is skipped. So "none"
                // gives an empty list and "a:b" gives two Friend objects.
                for (String str : set.getString("friends").split(":")) {
                    if (!str.equals("none")) {
                        friends.add(new Friend(str));
                    }
                }

                for (String str : set.getString("friendre").split(":")) {
                    if (!str.equals("none")) {
                        requests.add(new Friend(str));
                    }
                }

                // The first statement is closed before st is reused for the own-updates query.
                // Each StatusUpdate(id) then runs its own queries.
                st.close();
                st = Main.getPreparedStatement("SELECT id FROM updates WHERE uuid=?");

                st.setString(1, Main.player.getUUID());
                set = st.executeQuery();
                while (set.next()) {
                    updates.add(new StatusUpdate(set.getInt(1)));
                }

                // Orders by id, highest first, so ids 3, 7 and 5 become 7, 5, 3.
                Collections.sort(updates, new Comparator<StatusUpdate>() {
                    @Override
                    public int compare(StatusUpdate o1, StatusUpdate o2) {
                        if (o1.getId() > o2.getId()) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
                });
                // The lists are built in locals and assigned only once they are complete.
                Main.player.friends = friends;
                Main.player.requests = requests;
                Main.player.updates = updates;
                // The timeline holds each friend's updates in friend order, followed by the user's
                // own updates. It is not sorted again, so entries stay grouped by author.
                List<StatusUpdate> timeline = new ArrayList<>();
                for (Friend friend : Main.player.friends) {
                    timeline.addAll(friend.updates);
                }
                timeline.addAll(Main.player.updates);
                Main.player.timeline = timeline;
                // When the client returns server data, its field_78845_b value is passed to
                // setServer; otherwise "none" is stored.
                if (Minecraft.func_71410_x().func_147104_D() != null) {
                    Main.player.setServer(Minecraft.func_71410_x().func_147104_D().field_78845_b);
                }else {
                    Main.player.setServer("none");
                }
            }
            st.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }catch(Exception e) {
            System.out.println("There was a SEVERE error in MineBook! Like seriously. Severe. It's pretty bad. Tell me about it...");
            e.printStackTrace();
        }
    }

    // Starts the thread if it has not been started yet
    public void start() {
        System.out.println("Starting " + "updateThread-" + type);
        // Once the thread exists, calling start again only prints the message.
        if (t == null) {
            t = new Thread(this, "updateThread-" + type);
            t.start();
        }
    }
}
