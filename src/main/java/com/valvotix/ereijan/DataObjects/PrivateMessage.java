/*
 * One row of the messages table held in memory: its id, author uuid, a username and the text, read
 * through getters; remove deletes the row with that id.
 */
package com.valvotix.ereijan.DataObjects;

import com.valvotix.ereijan.Main;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

public class PrivateMessage {

    private int id;
    private String author;
    private String username;
    private String content;

    public PrivateMessage(int id, String author, String reciever, String username, String content, Timestamp date) {
        this.id = id;
        this.author = author;
        this.username = username;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public void remove() {
        // Deletes by id alone. An id with no row deletes nothing, and the object keeps its fields
        // after the row is gone.
        PreparedStatement st = Main.getPreparedStatement("DELETE FROM messages WHERE id=?");
        try {
            st.setInt(1, id);
            st.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
