/*
 * Holds one user's notification and visibility flags, read from a users row given to the
 * constructor and then kept in memory. Each setter hands a task to a new single-thread executor,
 * and that task sets the field and writes the matching column back for the same uuid. The caller
 * therefore returns before either the field or the row changes, and a getter called right after a
 * setter may still return the old value.
 */
package com.valvotix.ereijan.DataObjects;

import com.valvotix.ereijan.Main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Settings {

    private String uuid;
    private boolean canNotify;
    private boolean showServer;
    private boolean showStatus;
    private boolean autoAccept;
    private boolean showChat;
    private PreparedStatement st = Main.getPreparedStatement("SELECT * FROM users WHERE uuid=?");

    /**
     * The result set must already sit on a row, as after a successful next(). If any read throws,
     * the flags read before it keep their values, the rest stay false (uuid may stay null), and
     * the error is only printed.
     */
    public Settings(ResultSet set) {
        try {
            uuid = set.getString("uuid");
            canNotify = set.getBoolean("notifications");
            showServer = set.getBoolean("showserver");
            showStatus = set.getBoolean("showstatus");
            autoAccept = set.getBoolean("autoaccept");
            showChat = set.getBoolean("chatmessages");

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean canNotify() {
        return canNotify;
    }

    public boolean showServer() {
        return showServer;
    }

    public boolean showStatus() {
        return showStatus;
    }

    public boolean autoAccept() {
        return autoAccept;
    }

    public boolean showChatMessages() {
        return showChat;
    }

    public void setAutoAccept(boolean auto) {
        // Each call makes its own executor. Calling shutdown right after submit lets the queued
        // task finish and the thread end, without waiting for it. Two quick calls therefore run on
        // separate threads, and their writes may land in either order.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(()-> {
            autoAccept = auto;
            // The statement is fetched inside the task, so each write uses its own statement.
            // Parameter 1 is the new value and parameter 2 is the uuid, in the same order as the
            // placeholders.
            PreparedStatement st = Main.getPreparedStatement("UPDATE users SET autoaccept=? WHERE uuid=?");
            try {
                st.setBoolean(1, auto);
                st.setString(2, uuid);
                st.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
        executor.shutdown();

    }

    /**
     * Follows the same pattern as setAutoAccept, for the notifications column.
     */
    public void setCanNotify(boolean enabled) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(()-> {
            canNotify = enabled;
            PreparedStatement st = Main.getPreparedStatement("UPDATE users SET notifications=? WHERE uuid=?");
            try {
                st.setBoolean(1, enabled);
                st.setString(2, uuid);
                st.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
        executor.shutdown();
    }

    public void setShowServer(boolean enabled) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(()-> {
            showServer = enabled;
            PreparedStatement st = Main.getPreparedStatement("UPDATE users SET showserver=? WHERE uuid=?");
            try {
                st.setBoolean(1, enabled);
                st.setString(2, uuid);
                st.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
        executor.shutdown();
    }

    public void setShowStatus(boolean enabled) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(()-> {
            showStatus = enabled;
            PreparedStatement st = Main.getPreparedStatement("UPDATE users SET showstatus=? WHERE uuid=?");
            try {
                st.setBoolean(1, enabled);
                st.setString(2, uuid);
                st.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
        executor.shutdown();
    }

    public void setChatMessages(boolean enabled) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(()-> {
            showChat = enabled;
            PreparedStatement st = Main.getPreparedStatement("UPDATE users SET chatmessages=? WHERE uuid=?");
            try {
                st.setBoolean(1, enabled);
                st.setString(2, uuid);
                st.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
        executor.shutdown();
    }

}
