// Stand-in for a Bukkit server's console: starts the stand-in server in the current folder with the
// plugin jar, then runs one line at a time from standard input until its end or "stop".
// Start switches: an NMS version (v1_13_R2 when none is given), novault, noprovider, papi.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitHost {

    public final Server server;
    public final Permissions vaultChat = new Permissions();
    public final JavaPlugin plugin;

    public BukkitHost(File root, File jar, List<String> switches) throws Exception {
        server = Server.create(switches.stream().filter(s -> s.startsWith("v1_")).findFirst().orElse("v1_13_R2"), root);
        if (!switches.contains("novault")) {
            JavaPlugin vault = new JavaPlugin() {
            };
            server.getPluginManager().enable(vault, new PluginDescriptionFile("Vault", "1.7.3"));
            if (!switches.contains("noprovider")) {
                server.getServicesManager().register(Chat.class, vaultChat, vault);
            }
        }
        if (switches.contains("papi")) {
            server.getPluginManager().enable(new JavaPlugin() {
            }, new PluginDescriptionFile("PlaceholderAPI", "2.10.9"));
        }
        plugin = server.getPluginManager().loadAndEnable(jar);
    }

    /** Runs one console line; answers false after stop. */
    public boolean run(String line) throws Exception {
        String[] words = line.trim().split(" +");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        switch (words[0]) {
            case "join":
                server.join(words[1]);
                break;
            case "quit":
                server.quit(words[1]);
                break;
            case "tick":
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    server.getScheduler().tick();
                }
                break;
            case "group":
                vaultChat.set(words[1], words[2], words.length > 3 ? words[3] : null, words.length > 4 ? words[4] : null);
                break;
            case "perm":
                server.permissions.computeIfAbsent(words[1], name -> new HashSet<>()).add(words[2]);
                break;
            case "as":
                server.dispatch(server.getPlayerExact(words[1]), rest.substring(rest.indexOf(' ') + 1));
                break;
            case "complete":
                server.print("suggestions: " + server.complete(server.getConsoleSender(), rest));
                break;
            case "stop":
                // Only this plugin is disabled here; a real server disables every plugin on stop,
                // Vault and PlaceholderAPI included.
                server.getPluginManager().disablePlugin(plugin);
                return false;
            default:
                server.dispatch(server.getConsoleSender(), line);
        }
        return true;
    }

    public static void main(String[] args) throws Exception {
        BukkitHost host = new BukkitHost(new File("."), new File(args[0]), Arrays.asList(args).subList(1, args.length));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!host.run(line)) {
                    return;
                }
            } catch (Exception | LinkageError e) {
                host.server.print("Error: " + e);
            }
        }
        host.run("stop");
    }
}
