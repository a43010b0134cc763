/*
 * Forge mod entry point. On initialisation it opens the one JDBC connection every statement is
 * prepared on and compares the database's newest version with Strings.version. Only when the
 * database names no newer version does it create the SelfPlayer, start two UpdateThreads and add a
 * shutdown hook that marks the player offline.
 */
package com.valvotix.ereijan;

import com.valvotix.ereijan.DataObjects.SelfPlayer;
import com.valvotix.ereijan.ScarabUtil.Strings;
import com.valvotix.ereijan.ScarabUtil.UpdateThread;
import com.valvotix.ereijan.proxy.CommonProxy;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;

@Mod(modid = Strings.id, name = Strings.name, version = Strings.version)
public class Main {

    /**
     * Forge fills proxy with an instance of the class named for the side the game runs on.
     */
    @SidedProxy(clientSide = Strings.clientProxyClass, serverSide = Strings.commonProxyClass)
    public static CommonProxy proxy;

    public static SelfPlayer player;
    public static String uuid;
    /**
     * volatile because one thread sets it through SelfPlayer.reload and another reads it; the test
     * harness polls it until it is false again.
     */
    public static volatile boolean reload = false;
    /** The database names a newer version than this one: the mod's features stay locked until it is installed. */
    public static boolean update = false;
    public static boolean updated = false;
    public static String updateVersion;
    public static String changelog;

    private static Connection connection;

    /*
    Connects to the database (system properties minebook.url, minebook.user and minebook.password), reads the newest
    version, and unless it is newer than this one, registers the player and starts their update threads.
     */
    @Mod.EventHandler
    public void init(FMLInitializationEvent event) throws SQLException {
        uuid = Minecraft.func_71410_x().func_110432_I().func_148255_b();
        connection = DriverManager.getConnection(System.getProperty("minebook.url", "jdbc:mariadb://localhost:3306/minebook"),
                System.getProperty("minebook.user", "root"), System.getProperty("minebook.password", ""));
        ResultSet set = getPreparedStatement("SELECT * FROM version ORDER BY version DESC LIMIT 1").executeQuery();
        if (set.next()) {
            updateVersion = set.getString("version");
            changelog = set.getString("changelog");
            // Strings.version must parse as an int, or init throws NumberFormatException. Example:
            // a newest row of 5 against a build version of 4 sets update, so no player or threads
            // are created. With an empty version table, update stays false and updateVersion stays
            // null.
            update = set.getInt("version") > Integer.parseInt(Strings.version);
        }
        if (!update) {
            player = new SelfPlayer(uuid);
            new UpdateThread(0).start();
            new UpdateThread(1).start();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> player.setOnline(false)));
        }
        proxy.init();
    }

    public static PreparedStatement getPreparedStatement(String sql) {
        // Needs init to have set connection first; on SQLException it prints the trace and returns
        // null.
        try {
            return connection.prepareStatement(sql);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
