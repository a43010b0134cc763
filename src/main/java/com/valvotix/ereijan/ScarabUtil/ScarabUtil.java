/*
 * Static helpers: uuid lookup by username, deleting a status update by id, printing a line to the
 * local chat, and opening a page in the browser.
 */
package com.valvotix.ereijan.ScarabUtil;

import com.valvotix.ereijan.Main;

import java.awt.Desktop;
import java.net.URI;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ChatComponentText;

public class ScarabUtil {

    public static boolean doesUsernameExist(String username) {
        // A database error also gives false here, since usernameToUUID returns null for it.
        return usernameToUUID(username) != null;
    }

    /*
    The uuid of the user with this name, or null when there is none
     */
    public static String usernameToUUID(String username) {
        PreparedStatement st = Main.getPreparedStatement("SELECT uuid FROM users WHERE username=?");
        try {
            st.setString(1, username);
            ResultSet set = st.executeQuery();
            if (set.next()) {
                // With several rows for the name, the first one returned wins.
                return set.getString(1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void deleteStatusUpdate(int id) {
        PreparedStatement st = Main.getPreparedStatement("DELETE FROM updates WHERE id=?");
        try {
            st.setInt(1, id);
            st.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void chat(String text) {
        Minecraft.func_71410_x().field_71439_g.func_145747_a(new ChatComponentText(text));
    }

    /*
    Asks the desktop to open the page in the browser
     */
    public static void openWebpage(URI uri) {
        try {
            Desktop.getDesktop().browse(uri);
        } catch (Exception e) {
            System.out.println("Could not open " + uri + " in a browser: " + e);
        }
    }
}
