/*
 * Integration tests that run the built plugin in a BungeeCord test host. start creates a fresh
 * host and then runs its setup lines, so a second start in one test loads the plugin again from
 * the same data folder. Players join named backend servers, lobby being the default, and the
 * assertions check titles, tab lists, command replies and update notices per server.
 */
package com.github.elvonia.titlewelcomemessage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import stubs.BungeeHost;

class BungeeIT extends HostTest {

    private BungeeHost host;

    /**
     * The host is created before any line runs, so config edits made between two starts are read
     * by the second host.
     */
    private void start(String... lines) throws Exception {
        host = new BungeeHost(root, JAR, Collections.emptyList());
        run(lines);
    }

    private void run(String... lines) {
        for (String line : lines) {
            host.run(line);
        }
    }

    private List<String> received(String player) {
        return host.player(player).received;
    }

    @Test
    void enableCopiesBungeeConfigAndShowsTheProxyVersion() throws Exception {
        start();
        // A null parent keeps the loader from finding a bungeeConfig.yml on the test classpath, so
        // only the jar's copy is read.
        try (InputStream bundled = new URLClassLoader(new URL[] {JAR.toURI().toURL()}, null).getResourceAsStream("bungeeConfig.yml")) {
            Files.copy(bundled, root.toPath().resolve("bundled.yml"));
        }
        // Byte equality shows the proxy's config.yml is copied from bungeeConfig.yml unchanged.
        assertArrayEquals(Files.readAllBytes(root.toPath().resolve("bundled.yml")), Files.readAllBytes(dataFile("config.yml")));
        assertEquals(1, containing(host.log, "Plugin running on BungeeCord version: 1.16-R0.4").size());
    }

    @Test
    void proxyConnectTitleOnlyOnTheDefaultServer() throws Exception {
        // Only joining or connecting to lobby shows the title; Bob on game gets it once he
        // connects to lobby.
        start("join Alex lobby", "join Bob game");
        assertEquals(Arrays.asList("Alex title: §6Welcome, Alex! | §7Enjoy your stay"), received("Alex"));
        assertEquals(Arrays.asList(), received("Bob"));
        run("connect Bob lobby");
        assertEquals(Arrays.asList("Bob title: §6Welcome, Bob! | §7Enjoy your stay"), received("Bob"));
    }

    @Test
    void eachServersOwnTitlesWhenDiffTitlesIsOn() throws Exception {
        start();
        // The first start only writes config.yml; after the edit, the second start makes each
        // server send its own title, lobby then game.
        edit("diff-titles-on-each-server: false", "diff-titles-on-each-server: true");
        start("join Alex lobby", "connect Alex game");
        assertEquals(Arrays.asList("Alex title: §6Lobby | §7Welcome, Alex", "Alex title: §aGame | §7Have fun, Alex"), received("Alex"));
    }

    @Test
    void tabListOnTheDefaultServerWithPlaceholdersFilled() throws Exception {
        // Carl on game gets no tab list; the placeholders count two players on lobby, one on game
        // and three in total.
        start("join Alex lobby", "join Bob lobby", "join Carl game", "tick 60");
        String date = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        // subList(1, 4) skips the join title at index 0 and takes the three tab sends in rotation
        // order.
        assertEquals(Arrays.asList("Alex tab: §6§lMy Network\\n§7Welcome, Alex | §7Lobby: 2 §8| §7Game: 1",
                "Alex tab: §e§lMy Network\\n§7Online: 3, on lobby: 2 | §7Date: " + date,
                "Alex tab: §6§lMy Network\\n§7Welcome, Alex | §7Lobby: 2 §8| §7Game: 1"), received("Alex").subList(1, 4));
        assertEquals(1, containing(received("Bob"), "Online: 3, on lobby: 2").size());
        assertEquals(Arrays.asList(), received("Carl"));
        // Going to game and back to lobby plus 20 ticks adds exactly one tab send, four in all.
        run("connect Alex game", "connect Alex lobby", "tick 20");
        assertEquals(4, containing(received("Alex"), "tab:").size());
        // After both lobby players quit and a tick passes, no task may remain on the host.
        run("quit Alex", "quit Bob", "tick");
        assertEquals(Arrays.asList(), host.tasks);
    }

    @Test
    void titleReloadAndTheProxysReloadReadTheConfigAgain() throws Exception {
        start("join Alex lobby");
        edit("Welcome, %player%!", "Hello, %player%!");
        // titlereload replies on the console; the proxy's greload must also reload the plugin's
        // config, so each return to lobby shows the title in force at that moment.
        run("titlereload", "connect Alex game", "connect Alex lobby");
        assertEquals(1, containing(host.log, "CONSOLE message: §aPlugin reloaded successfully").size());
        edit("Hello, %player%!", "Hi, %player%!");
        run("greload", "connect Alex game", "connect Alex lobby");
        assertEquals(Arrays.asList("Alex title: §6Welcome, Alex! | §7Enjoy your stay", "Alex title: §6Hello, Alex! | §7Enjoy your stay",
                "Alex title: §6Hi, Alex! | §7Enjoy your stay"), containing(received("Alex"), "title:"));
    }

    @Test
    void titleSendWithUsageAndPermission() throws Exception {
        // Bob lacks titlewelcomemsg.send, so the proxy refuses with its own message, logged after
        // the three console replies.
        start("join Alex game", "join Bob game", "titlesend Alex &aHi%n&7there", "titlesend Alex", "titlesend Carl hi", "as Bob titlesend Alex hi");
        assertEquals(Arrays.asList("Alex title: §aHi | §7there"), received("Alex"));
        assertEquals(Arrays.asList("CONSOLE message: §aTitle sent to Alex.", "CONSOLE message: §cUsage: /titlesend <player> <title>[%n<subtitle>]",
                "CONSOLE message: §cPlayer Carl is not online.", "Bob message: §cYou do not have permission to execute this command!"),
                host.log.subList(host.log.size() - 4, host.log.size()));
        // Prefix "a" matches Alex case-insensitively.
        run("complete titlesend a");
        assertEquals("suggestions: [Alex]", host.log.get(host.log.size() - 1));
    }

    @Test
    void updateNotice() throws Exception {
        HttpServer versions = versionServer("9.9");
        try {
            // The permission is granted before the tick that runs the check; Alex's line carries a
            // §f prefix added on the proxy path, and Bob, without the permission, gets nothing.
            start("perm Alex titlewelcomemsg.updatechecking", "tick", "join Alex game", "join Bob game");
            String notice = "A new version of TitleWelcomeMessage is available: 9.9 (running 1.0).";
            assertEquals(1, containing(host.log, "[INFO] [TitleWelcomeMessage] " + notice).size());
            assertEquals(Arrays.asList("Alex message: §f" + notice), received("Alex"));
            assertEquals(Arrays.asList(), received("Bob"));
        } finally {
            versions.stop(0);
        }
    }
}
