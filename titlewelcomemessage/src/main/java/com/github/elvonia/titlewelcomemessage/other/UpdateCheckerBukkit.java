package com.github.elvonia.titlewelcomemessage.other;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reads the latest version from SpigotMC off the main thread. When it differs from the running one,
 * the console is told, and from then on each joining player with the permission. The system
 * property titlewelcomemsg.update-url, when set, replaces the address the resource id is added to.
 */
public class UpdateCheckerBukkit implements Listener {

    private final JavaPlugin plugin;
    private final int resourceId;
    private final String permission;
    /**
     * Volatile because the async fetch writes it and join handlers read it on another thread.
     */
    private volatile String notice;

    public UpdateCheckerBukkit(JavaPlugin plugin, int resourceId, String permission) {
        this.plugin = plugin;
        this.resourceId = resourceId;
        this.permission = permission;
    }

    public void fetch() {
        // Registered before the fetch completes, so players joining earlier see a null notice and
        // get nothing.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            // The property is read on every fetch.
            String url = System.getProperty("titlewelcomemsg.update-url", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
                // Only the first line counts. An empty response gives null, which compares as
                // different.
                String latest = reader.readLine();
                String current = plugin.getDescription().getVersion();
                // Exact string comparison, so "1.0" and "1.0.0" differ, and any mismatch is
                // announced, even an older remote version.
                if (current.equals(latest)) {
                    plugin.getLogger().info("The plugin is up to date (version " + current + ").");
                } else {
                    notice = "A new version of TitleWelcomeMessage is available: " + latest + " (running " + current + ").";
                    plugin.getLogger().info(notice);
                }
            } catch (IOException e) {
                // A failed check only logs; the plugin keeps running.
                plugin.getLogger().warning("Could not check for updates: " + e);
            }
        });
    }

    @EventHandler
    public void on(PlayerJoinEvent event) {
        if (notice != null && event.getPlayer().hasPermission(permission)) {
            event.getPlayer().sendMessage(notice);
        }
    }
}
