/*
 * Loads another user's row from the users table, and the ids of their status updates, into public
 * fields. The static helpers, which SelfPlayer also calls, turn the ':'-joined uuid columns into
 * lists and back and write single columns. Each edit rereads the column from the database instead
 * of using the in-memory list, so entries others wrote since the load are kept, and the returned
 * list then replaces the field.
 */
package com.valvotix.ereijan.DataObjects;

import com.valvotix.ereijan.Main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
Another player's row: their name, status, settings, friends, requests and status updates
 */
public class Friend {

    public String uuid;
    public String username;
    public String namecolor;
    public boolean online;
    public String server;
    public Settings settings;
    public ArrayList<String> friends = new ArrayList<>();
    public ArrayList<String> requests = new ArrayList<>();
    public List<StatusUpdate> updates = new ArrayList<>();

    /**
     * Runs two queries in turn on the shared connection. With no row for the uuid, username,
     * settings and the rest stay null and the lists stay empty. An SQLException in the first query
     * also skips loading the updates.
     */
    public Friend(String uuid) {
        this.uuid = uuid;
        PreparedStatement st = Main.getPreparedStatement("SELECT * FROM users WHERE uuid=?");
        try {
            st.setString(1, uuid);
            ResultSet set = st.executeQuery();
            if (set.next()) {
                username = set.getString("username");
                namecolor = set.getString("namecolor");
                online = set.getBoolean("status");
                server = set.getString("server");
                settings = new Settings(set);
                friends = split(set.getString("friends"));
                requests = split(set.getString("friendre"));
            }
            st.close();
            st = Main.getPreparedStatement("SELECT id FROM updates WHERE uuid=?");
            st.setString(1, uuid);
            set = st.executeQuery();
            while (set.next()) {
                updates.add(new StatusUpdate(set.getInt(1)));
            }
            st.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addRequest(String from) {
        requests = editList(uuid, "friendre", from, null);
    }

    public void addFriend(String friend) {
        friends = editList(uuid, "friends", friend, null);
    }

    public void removeFriend(String friend) {
        friends = editList(uuid, "friends", null, friend);
    }

    public void sendAlert(String alert) {
        setColumn(uuid, "alert", alert);
    }

    /*
    The uuids of a ':'-joined column, which holds "none" when empty
     */
    static ArrayList<String> split(String joined) {
        // Empty entries are kept and only the first "none" is removed: "none:x:y" gives [x, y],
        // "none" gives [], and a null column throws NullPointerException.
        ArrayList<String> list = new ArrayList<>(Arrays.asList(joined.split(":")));
        list.remove("none");
        return list;
    }

    /*
    Adds and/or removes a uuid in a ':'-joined column of a user's row, as it stands in the database, and returns the list
     */
    static ArrayList<String> editList(String uuid, String column, String add, String remove) {
        ArrayList<String> list = new ArrayList<>();
        PreparedStatement st = Main.getPreparedStatement("SELECT " + column + " FROM users WHERE uuid=?");
        try {
            st.setString(1, uuid);
            ResultSet set = st.executeQuery();
            if (set.next()) {
                list = split(set.getString(1));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A null remove changes nothing, since split never yields null, and a uuid already present
        // is not added twice. Example: "b:c" with add d and remove b becomes [c, d], written as
        // "c:d"; removing the last uuid writes "none". With no row or a failed read the list
        // starts empty.
        list.remove(remove);
        if (add != null && !list.contains(add)) {
            list.add(add);
        }
        setColumn(uuid, column, list.isEmpty() ? "none" : String.join(":", list));
        return list;
    }

    static void setColumn(String uuid, String column, Object value) {
        // The column name is spliced into the SQL text because a placeholder can only stand for a
        // value. setObject lets the same helper store strings and the boolean status. A uuid with
        // no row updates nothing and reports no error.
        PreparedStatement st = Main.getPreparedStatement("UPDATE users SET " + column + "=? WHERE uuid=?");
        try {
            st.setObject(1, value);
            st.setString(2, uuid);
            st.executeUpdate();
            st.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
