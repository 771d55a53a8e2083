/*
 * Integration tests that start the built plugin in a Bukkit test host and drive it with console
 * lines such as join, quit, tick, group, perm, as and complete, or plugin commands. They then
 * check what the server log and each player received. start replaces the host field, so run and
 * received always act on the host of the latest start; received reads the lines recorded on the
 * named player.
 */
package com.github.elvonia.titlewelcomemessage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import stubs.BasePlayer;
import stubs.BukkitHost;

class BukkitIT extends HostTest {

    private BukkitHost host;

    /**
     * Each switch names a host setup, such as a missing dependency or a server version, and is
     * passed to the host as a list.
     */
    private BukkitHost start(String... switches) throws Exception {
        host = new BukkitHost(root, JAR, Arrays.asList(switches));
        return host;
    }

    private void run(String... lines) throws Exception {
        for (String line : lines) {
            host.run(line);
        }
    }

    private List<String> received(String player) {
        return ((BasePlayer) host.server.getPlayerExact(player)).received;
    }

    @Test
    void enablesWithVaultAndItsProvider() throws Exception {
        start();
        assertTrue(host.server.getPluginManager().isPluginEnabled("TitleWelcomeMessage"));
        // Expecting exactly one line means a repeated hook message fails too.
        assertEquals(1, containing(host.server.log, "Hooked into Vault and provider Vault v1.7.3").size());
        assertTrue(dataFile("config.yml").toFile().exists() && dataFile("license.txt").toFile().exists());
    }

    @Test
    void disablesItselfAndRegistersNothingWithoutVaultOrItsProvider() throws Exception {
        // Each pass calls start again, so the assertions read the newly created host.
        for (String missing : new String[] {"novault", "noprovider"}) {
            start(missing);
            assertFalse(host.server.getPluginManager().isPluginEnabled("TitleWelcomeMessage"));
            assertEquals(1, containing(host.server.log, missing.equals("novault") ? "Vault cannot be found" : "Vault provider cannot be found").size());
            // With the plugin disabled, a join and 200 ticks must send nothing and titlereload
            // must be unknown, showing no listener, task or command stayed registered.
            run("join Alex", "tick 200", "titlereload");
            assertEquals(Arrays.asList(), received("Alex"));
            assertEquals(1, containing(host.server.log, "Unknown command").size());
        }
    }

    @Test
    void joinTitleAndFirstJoinTitle() throws Exception {
        start();
        // After join, quit, join, Alex's list holds only the ordinary title, while Bob's first
        // join yields the ordinary title followed by the first-visit one.
        run("join Alex", "quit Alex", "join Alex");
        assertEquals(Arrays.asList("Alex title: §6Welcome, Alex! | §7Enjoy your stay"), received("Alex"));
        run("join Bob");
        assertEquals(Arrays.asList("Bob title: §6Welcome, Bob! | §7Enjoy your stay",
                "Bob title: §aWelcome to the server, Bob! | §7This is your first visit"), received("Bob"));
    }

    @Test
    void tabListRotatesThroughEachLineForEachPlayer() throws Exception {
        start();
        // group gives Alex group admin with a prefix and suffix before joining; 60 ticks yield
        // three tab sends per player, first line, second line, then back to the first.
        run("group Alex admin &c[A] &4*", "join Alex", "join Bob", "tick 60");
        // The expected date uses the same dd/MM/yyyy pattern as the tab line's date placeholder.
        String date = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        assertEquals(Arrays.asList("Alex tab: §6§lMy Server\\n§7Welcome, Alex | §7Group: admin §c[A]§4*",
                "Alex tab: §e§lMy Server\\n§7Online: 2/20 | §7Date: " + date,
                "Alex tab: §6§lMy Server\\n§7Welcome, Alex | §7Group: admin §c[A]§4*"), containing(received("Alex"), "tab:"));
        assertEquals(3, containing(received("Bob"), "tab:").size());
        // Of Bob's three sends only one shows the second line, so his rotation also starts at the
        // first line.
        assertEquals(1, containing(received("Bob"), "Online: 2/20").size());
        run("quit Alex", "quit Bob");
        // No scheduled task may remain once both players quit, so each player's rotation task ends
        // on quit.
        assertEquals(Arrays.asList(), host.server.getScheduler().getPendingTasks());
    }

    @Test
    void tabListOnEachSupportedVersion() throws Exception {
        // Each version is started in turn, and one tick after the join must produce exactly one
        // tab send showing the default group.
        for (String version : new String[] {"v1_8_R3", "v1_9_R1", "v1_10_R1", "v1_11_R1", "v1_12_R1", "v1_13_R1", "v1_13_R2"}) {
            start(version);
            run("join Alex", "tick");
            assertEquals(1, containing(received("Alex"), "Alex tab: §6§lMy Server\\n§7Welcome, Alex | §7Group: default").size(), version);
            host.server.quit("Alex");
        }
    }

    @Test
    void teamPrefixFromConfigVaultOrDefaultsAndGoneWhenOff() throws Exception {
        start();
        // With get-rank-prefixes off, Alex gets the config's admin prefix and suffix rather than
        // the group's own; Bob, in the default group, gets prefix '§7' and an empty suffix.
        run("group Alex admin &b[Vault] &b+", "join Alex", "join Bob", "tick");
        assertEquals(1, containing(received("Alex"), "team: prefix '§c[Admin] ' suffix ' §4*'").size());
        assertEquals(1, containing(received("Bob"), "team: prefix '§7' suffix ''").size());
        // Turning get-rank-prefixes on and reloading makes the Vault prefix and suffix win, while
        // a vip player with none still gets the default.
        edit("get-rank-prefixes: false", "get-rank-prefixes: true");
        run("titlereload", "group Carl vip", "join Carl", "tick 100");
        assertEquals(1, containing(received("Alex"), "team: prefix '§b[Vault]' suffix '§b+'").size());
        assertEquals(Arrays.asList("Carl team: prefix '§7' suffix ''"), containing(received("Carl"), "team:"));
        // Turning enable-tab-prefix off and reloading removes the team entry, and for Alex that
        // removal is the last thing received.
        edit("enable-tab-prefix: true", "enable-tab-prefix: false");
        run("titlereload", "tick 100");
        assertTrue(received("Alex").get(received("Alex").size() - 1).endsWith("team: removed"));
        assertEquals(1, containing(received("Bob"), "team: removed").size());
    }

    @Test
    void titleReloadReadsTheConfigAgain() throws Exception {
        start();
        // The edit on disk takes effect only after titlereload, which logs success before the join
        // reads the new title.
        edit("Welcome, %player%!", "Hello again, %player%!");
        run("titlereload", "join Alex");
        assertEquals(1, containing(host.server.log, "§aPlugin reloaded successfully!").size());
        assertEquals(1, containing(received("Alex"), "title: §6Hello again, Alex!").size());
    }

    @Test
    void titleSendWithUsageUnknownPlayerPermissionAndCompletion() throws Exception {
        start();
        // Run as console: a split title, a missing text argument and an offline target; the three
        // replies are the last three log lines, in that order.
        run("join Alex", "join Bob", "titlesend Alex &aHi there%n&7you%nall", "titlesend Alex", "titlesend Carl hi");
        assertEquals(1, containing(received("Alex"), "Alex title: §aHi there | §7you%nall").size());
        assertEquals(Arrays.asList("§aTitle sent to Alex.", "§cUsage: /titlesend <player> <title>[%n<subtitle>]",
                "§cPlayer Carl is not online."), host.server.log.subList(host.server.log.size() - 3, host.server.log.size()));
        // Bob lacks titlewelcomemsg.send, so only the permission message reaches him; once
        // granted, his command sends the title.
        run("as Bob titlesend Alex hi");
        assertEquals(Arrays.asList("Bob message: §cYou do not have permission to do that."), containing(received("Bob"), "message"));
        run("perm Bob titlewelcomemsg.send", "as Bob titlesend Alex hey");
        assertEquals(1, containing(received("Alex"), "title: hey | ").size());
        // A trailing space moves completion to the second argument, where the suggestion list is
        // empty.
        run("complete titlesend b", "complete titlesend Alex ");
        assertEquals(Arrays.asList("suggestions: [Bob]", "suggestions: []"), host.server.log.subList(host.server.log.size() - 2, host.server.log.size()));
    }

    @Test
    void updateNotice() throws Exception {
        // versionServer points the update URL property at a local server answering 9.9; one tick
        // runs the check, and only the player holding the permission is told on join.
        HttpServer versions = versionServer("9.9");
        try {
            start();
            run("perm Alex titlewelcomemsg.updatechecking", "tick", "join Alex", "join Bob");
            String notice = "A new version of TitleWelcomeMessage is available: 9.9 (running 1.0).";
            assertEquals(1, containing(host.server.log, notice).size());
            assertEquals(Arrays.asList("Alex message: " + notice), containing(received("Alex"), "message"));
            assertEquals(Arrays.asList(), containing(received("Bob"), "message"));
        } finally {
            versions.stop(0);
        }
        // A version equal to the running 1.0 logs the up-to-date line instead.
        versions = versionServer("1.0");
        try {
            start();
            run("tick");
            assertEquals(1, containing(host.server.log, "The plugin is up to date (version 1.0).").size());
        } finally {
            versions.stop(0);
        }
        // The property still names the stopped server's port, so this check fails; it is logged as
        // a warning and the plugin stays enabled.
        start();
        run("tick", "join Alex");
        assertEquals(1, containing(host.server.log, "Could not check for updates").size());
        assertTrue(host.server.getPluginManager().isPluginEnabled("TitleWelcomeMessage"));
    }
}
