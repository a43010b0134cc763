/*
 * Represents one status post. It is either built from known values, or loaded by id, in which case
 * init runs two queries in a row. The first takes the author uuid, content and date from updates,
 * and the second uses that uuid to build the author's display name from users. deleteUpdate passes
 * only the id on to ScarabUtil.
 */
package com.valvotix.ereijan.DataObjects;

import com.valvotix.ereijan.Main;
import com.valvotix.ereijan.ScarabUtil.ScarabUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class StatusUpdate {

    private String content;
    private int id;
    private String author;
    private String username;
    private Timestamp date;
    private ResultSet result;

    public StatusUpdate(int id, String author, String content, String username, Timestamp date) {
        this.id = id;
        this.author = author;
        this.content = content;
        this.username = username;
        this.date = date;

    }



    /**
     * Loading happens in the constructor, so creating one by id blocks the caller for both
     * queries.
     */
    public StatusUpdate(int id) {
        this.id = id;
        init();
    }

    public void init() {
        PreparedStatement st = Main.getPreparedStatement("SELECT * FROM updates WHERE id=?");
        try {
            st.setInt(1, id);
            result = st.executeQuery();
            // If no row has this id, author stays null and the users query still runs with that
            // null parameter.
            if (result.next()) {
                author = result.getString("uuid");
                content = result.getString("content");
                date = result.getTimestamp("date");
            }
            st.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        PreparedStatement state = Main.getPreparedStatement("SELECT * from users WHERE uuid=? LIMIT 1");
        try {
            state.setString(1, author);
            ResultSet set = state.executeQuery();
            if (set.next()) {
                // The namecolor value is put in front of the username, so "X" and "Steve" give
                // "XSteve". If namecolor is SQL NULL, Java string concatenation yields
                // "nullSteve".
                username = set.getString("namecolor");
                username += set.getString("username");
            }
            state.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorName() {
        return username;
    }

    public void deleteUpdate() {
        ScarabUtil.deleteStatusUpdate(getId());
    }

    public String getContent() {
        return content;
    }

    public Timestamp getDate() {
        return date;
    }
}
