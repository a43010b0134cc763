/*
 * Holds the local player's own row. The constructor makes sure the row exists, marks it online and
 * reads the name, colour, special flag and settings. Each setter stores the value in its field and
 * then writes the same column through Friend.setColumn. Friend and request edits write the
 * database first through Friend.editList and then patch the in-memory lists of Friend objects,
 * matched by uuid. reload only raises Main.reload; the refresh itself happens elsewhere.
 */
package com.valvotix.ereijan.DataObjects;

import com.valvotix.ereijan.Main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/*
The local player. UpdateThread fills the public fields from the player's row.
 */
public class SelfPlayer {

    private String uuid;
    public String username;
    public String nameColor = "§f";
    public String server = "none";
    public boolean online;
    public boolean special;
    public String alert = "none";
    public Settings settings;
    public List<Friend> friends = new ArrayList<>();
    public List<Friend> requests = new ArrayList<>();
    public List<StatusUpdate> updates = new ArrayList<>();
    public List<StatusUpdate> timeline = new ArrayList<>();

    /*
    Registers the player's row with the default settings when there is none, and marks the player online
     */
    public SelfPlayer(String uuid) {
        this.uuid = uuid;
        PreparedStatement st = Main.getPreparedStatement("INSERT IGNORE INTO users (uuid, username) VALUES (?, ?)");
        try {
            st.setString(1, uuid);
            // INSERT IGNORE leaves an existing row unchanged, so a stored username or colour is
            // not overwritten by the name this session reports.
            st.setString(2, Minecraft.func_71410_x().func_110432_I().func_111285_a());
            st.executeUpdate();
            // Runs before the SELECT, so the online field and status column are set even if the
            // read then fails; with no row read, nameColor keeps its default and settings stays
            // null.
            setOnline(true);
            st = Main.getPreparedStatement("SELECT * FROM users WHERE uuid=?");
            st.setString(1, uuid);
            ResultSet set = st.executeQuery();
            if (set.next()) {
                username = set.getString("username");
                nameColor = set.getString("namecolor");
                special = set.getBoolean("special");
                settings = new Settings(set);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public String getUUID() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    public String getNameColor() {
        return nameColor;
    }

    public Settings getSettings() {
        return settings;
    }

    public List<Friend> getFriends() {
        return friends;
    }

    public List<Friend> getFriendRequests() {
        return requests;
    }

    public List<StatusUpdate> getTimeline() {
        return timeline;
    }

    public void setNameColor(String color) {
        nameColor = color;
        Friend.setColumn(uuid, "namecolor", color);
    }

    public void setServer(String server) {
        this.server = server;
        Friend.setColumn(uuid, "server", server);
    }

    public void setAlert(String alert) {
        this.alert = alert;
        Friend.setColumn(uuid, "alert", alert);
    }

    public void setOnline(boolean online) {
        this.online = online;
        Friend.setColumn(uuid, "status", online);
    }

    public void submitStatusUpdate(String content) {
        // Only inserts the row; updates and timeline are not touched, so the new post appears in
        // them after the next reload.
        PreparedStatement st = Main.getPreparedStatement("INSERT INTO updates (uuid, content) VALUES (?, ?)");
        try {
            st.setString(1, uuid);
            st.setString(2, content);
            st.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /*
    Stores the message and returns its id, or 0 when it could not be stored
     */
    public int sendMessage(String content, String to) {
        PreparedStatement st = Main.getPreparedStatement("INSERT INTO messages (author, reciever, content) VALUES (?, ?, ?)");
        try {
            st.setString(1, uuid);
            st.setString(2, to);
            st.setString(3, content);
            st.executeUpdate();
            // LAST_INSERT_ID is kept per connection, so on the shared connection it gives the id
            // generated by the insert just above.
            ResultSet set = Main.getPreparedStatement("SELECT LAST_INSERT_ID()").executeQuery();
            set.next();
            return set.getInt(1);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void addFriend(String friend) {
        Friend.editList(uuid, "friends", friend, null);
        // removeIf before add keeps one Friend per uuid, and new Friend reads that user's row
        // afresh. Only this player's friends column changes here; the other user's row is not
        // edited.
        friends.removeIf(f -> f.uuid.equals(friend));
        friends.add(new Friend(friend));
    }

    public void removeFriend(String friend) {
        Friend.editList(uuid, "friends", null, friend);
        friends.removeIf(f -> f.uuid.equals(friend));
    }

    public void removeRequest(String from) {
        // Clears the request from this player's friendre column and from the in-memory list; the
        // sender's row is untouched.
        Friend.editList(uuid, "friendre", null, from);
        requests.removeIf(f -> f.uuid.equals(from));
    }

    public void reload() {
        Main.reload = true;
    }
}
