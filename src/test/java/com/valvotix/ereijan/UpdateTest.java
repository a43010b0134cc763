/*
 * Checks a mod whose database names a newer version than itself. Without the update, joining a
 * server and pressing key 50 must neither open GUIMineBook nor add the player. The second test
 * serves the update through a local HTTPS proxy with a self-signed key. Its three answers come in
 * order, cut short, chunked and whole, one for each Update click, and the proxy notes each request
 * so the test can tell when the jar appeared.
 */
package com.valvotix.ereijan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.sql.Connection;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/*
A database that names version 5 locks this version 4 until the update is downloaded
 */
class UpdateTest {

    private static final String PASSWORD = "update-test";

    /**
     * Sends every command at once and closes the input so the game's read loop ends. The output
     * read is the failure message when the exit code is not 0.
     */
    private static String play(Process game, String commands) throws Exception {
        game.getOutputStream().write(commands.getBytes(StandardCharsets.UTF_8));
        game.getOutputStream().close();
        String played = Game.readUntil(new BufferedReader(new InputStreamReader(game.getInputStream(), StandardCharsets.UTF_8)), "---- Minecraft Crash Report");
        assertEquals(0, game.waitFor(), played);
        return played;
    }

    @Test
    @Timeout(120)
    void locksTheMod(@TempDir Path dir) throws Exception {
        Connection db = Game.database("minebook_lock", 5);
        String played = play(Game.launch(dir.toFile(), "minebook_lock", "--username", "Steve", "--server", "localhost"), "tick 2\nkey 50\ntick\nquit\n");
        assertFalse(played.contains("GUIMineBook") || played.contains("updateThread"), played);
        assertEquals("0", Game.value(db, "SELECT COUNT(*) FROM users"));
    }

    /**
     * The update's host, on this machine: a proxy that takes each CONNECT, speaks TLS as minebook.example with the
     * key in keys, and gives the next answer; whether the jar is in mods when each request comes is noted in seen.
     */
    private static ServerSocket host(Path keys, Path jar, List<String> seen, byte[]... answers) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(store, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        // Port 0 takes any free port, read back later with getLocalPort, and binding to loopback
        // keeps the proxy off other interfaces.
        ServerSocket proxy = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // Each answer serves one connection, in order, and after the last the thread stops
            // accepting. An IOException, such as a failed handshake, is recorded in seen in place
            // of the request.
            for (byte[] answer : answers) {
                try (Socket client = proxy.accept()) {
                    String connect = head(client.getInputStream());
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    // The CONNECT tunnel turns the same plain socket into TLS. autoClose false
                    // leaves closing it to the try block, and server mode makes this side answer
                    // the client's handshake, which runs on the first read.
                    SSLSocket socket = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), false);
                    socket.setUseClientMode(false);
                    seen.add(connect + " " + head(socket.getInputStream()) + (Files.exists(jar) ? " with a jar" : ""));
                    socket.getOutputStream().write(answer);
                    socket.close();
                } catch (IOException e) {
                    seen.add(e.toString());
                }
            }
        }).start();
        return proxy;
    }

    /** The first line of a request, read to its end. */
    private static String head(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        // Reading one byte at a time stops right after the blank line, so nothing past the head is
        // consumed. At end of stream it keeps what came, and an empty stream gives an empty
        // string.
        for (int c; head.indexOf("\r\n\r\n") < 0 && (c = in.read()) != -1; ) {
            head.append((char) c);
        }
        return head.toString().split("\r\n")[0];
    }

    /**
     * For example, "Content-Length: 100" with the 7-byte body "the jar" claims more than is sent
     * before the socket closes.
     */
    private static byte[] answer(String headers, String body) {
        return ("HTTP/1.1 200 OK\r\nConnection: close\r\n" + headers + "\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8);
    }

    @Test
    @Timeout(120)
    void showsTheChangelogAndDownloadsTheUpdate(@TempDir Path dir) throws Exception {
        Game.database("minebook_lock", 5);
        Path keys = dir.resolve("keys.p12");
        // keytool from the running JDK makes a self-signed RSA key for minebook.example, valid two
        // days. The same file later becomes the game's trust store, so its TLS client accepts the
        // proxy.
        assertEquals(0, new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                "-keyalg", "RSA", "-alias", "host", "-dname", "CN=minebook.example", "-ext", "SAN=dns:minebook.example", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", keys.toString(), "-storepass", PASSWORD).inheritIO().start().waitFor());
        String jar = "the jar of version 5";
        List<String> seen = new CopyOnWriteArrayList<>();
        // Cut short, then of unknown length, then whole
        ServerSocket proxy = host(keys, dir.resolve("mods/mb-0.5.jar"), seen, answer("Content-Length: 100", "the jar"),
                answer("Transfer-Encoding: chunked", Integer.toHexString(jar.length()) + "\r\n" + jar + "\r\n0\r\n\r\n"),
                answer("Content-Length: " + jar.length(), jar));
        try {
            String download = "click 32\ntick 40\nshow\n";
            // The standard https.proxyHost and https.proxyPort properties route the game's HTTPS
            // through the proxy. Each download round clicks Update, waits 40 ticks and shows the
            // screen, and Escape plus a tick separates the rounds.
            String played = play(Game.launch(dir.toFile(), "minebook_lock", "--username", "Steve",
                    "-Dhttps.proxyHost=127.0.0.1", "-Dhttps.proxyPort=" + proxy.getLocalPort(),
                    "-Djavax.net.ssl.trustStore=" + keys, "-Djavax.net.ssl.trustStorePassword=" + PASSWORD),
                    "tick\nshow\nclick 31\nshow\nkey 1\ntick\n" + download + "key 1\ntick\n" + download + "key 1\ntick\n" + download + "click 1\n");
            assertTrue(played.contains("§aMineBook v0.5 is out!") && played.contains("button 31 \"Changelog\"") && played.contains("button 32 \"Update\""), played);
            assertTrue(played.contains("--- GuiChangelog\n  §aUpdate v0.5\n  * Fixed friends \n  * Added messages \n"), played);
            assertTrue(played.contains("> key 1\n[screen] GuiMainMenu\n> tick\n[screen] ModifiedMainMenu"), played);
            String connect = "CONNECT minebook.example:443 HTTP/1.1 GET /mb-1.7-BETA.jar HTTP/1.1";
            // All three rounds request /mb-1.7-BETA.jar, and mods/mb-0.5.jar is present only at
            // the third. So the cut-short answer must leave no file there, while the chunked one
            // writes it.
            assertEquals(Arrays.asList(connect, connect, connect + " with a jar"), seen);
            String[] shown = played.split("--- DownloadLoading\n");
            assertTrue(shown[1].startsWith("  Download failed.\n") && shown[2].startsWith("  Download Complete!") && shown[3].contains("button 1 \"Continue\""), played);
            assertEquals(jar, new String(Files.readAllBytes(dir.resolve("mods/mb-0.5.jar")), StandardCharsets.UTF_8));
        } finally {
            proxy.close();
        }
    }
}
