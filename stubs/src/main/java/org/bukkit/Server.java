// Stand-in for the Bukkit server: its players, plugins, services, scheduler, scoreboard and console.
// Each version's org.bukkit.craftbukkit.<version>.CraftServer extends it, since on a real server the
// server class's package names the version.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

import stubs.BasePlayer;

public class Server {

    /** All that the console shows, kept for tests to read. */
    public final List<String> log = new ArrayList<>();
    /** The permissions granted to each player's name, as a permissions plugin keeps them. */
    public final Map<String, Set<String>> permissions = new HashMap<>();
    private File root;
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Set<String> played = new HashSet<>();
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);

    /** Starts the server of an NMS version, such as v1_13_R2, working in the folder root. */
    public static Server create(String version, File root) throws ReflectiveOperationException {
        Server server = (Server) Class.forName("org.bukkit.craftbukkit." + version + ".CraftServer").newInstance();
        server.root = root;
        Bukkit.server = server;
        return server;
    }

    public File getRoot() {
        return root;
    }

    public void print(String line) {
        log.add(line);
        System.out.println(line);
    }

    public Player join(String name) throws ReflectiveOperationException {
        Player player = (Player) Class.forName(getClass().getPackage().getName() + ".entity.CraftPlayer")
                .getConstructor(String.class, boolean.class).newInstance(name, !played.add(name));
        online.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        Player player = online.remove(name);
        if (player != null) {
            pluginManager.callEvent(new PlayerQuitEvent(player));
            ((BasePlayer) player).disconnect();
        }
    }

    /** Runs a command line, without its slash, as the sender types it. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = findCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** What Tab suggests at the end of the command line. */
    public List<String> complete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = findCommand(words[0]);
        return command == null ? new ArrayList<>() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private PluginCommand findCommand(String name) {
        // Only the commands of enabled plugins are searched, in load order, so built-in commands
        // such as help are unknown here, unlike Bukkit's command map.
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            if (plugin.isEnabled() && plugin.getCommand(name) != null) {
                return plugin.getCommand(name);
            }
        }
        return null;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return online.values();
    }

    public Player getPlayerExact(String name) {
        return online.get(name);
    }

    public int getMaxPlayers() {
        // Always 20 in this stub, whereas Bukkit reads the player limit from the server settings.
        return 20;
    }

    public String getVersion() {
        // The 23 characters of "org.bukkit.craftbukkit." are cut off, so the parentheses hold the
        // package version, such as v1_13_R2, not the game version that Bukkit reports.
        return "git-Bukkit-stub (" + getClass().getPackage().getName().substring(23) + ")";
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }
}
