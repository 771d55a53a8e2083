package com.github.elvonia.titlewelcomemessage.other;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.event.EventHandler;

/**
 * Reads the latest version from SpigotMC off the main thread. When it differs from the running one,
 * the console is told, and from then on each player with the permission who logs in. The system
 * property titlewelcomemsg.update-url, when set, replaces the address the resource id is added to.
 */
public class UpdateCheckerBungee implements Listener {

    private final Plugin plugin;
    private final int resourceId;
    private final String permission;
    /**
     * Volatile because the async fetch writes it and login handlers read it on another thread.
     */
    private volatile String notice;

    public UpdateCheckerBungee(Plugin plugin, int resourceId, String permission) {
        this.plugin = plugin;
        this.resourceId = resourceId;
        this.permission = permission;
    }

    public void fetch() {
        // Registered before the fetch completes, so earlier logins see a null notice and get
        // nothing.
        plugin.getProxy().getPluginManager().registerListener(plugin, this);
        plugin.getProxy().getScheduler().runAsync(plugin, () -> {
            String url = System.getProperty("titlewelcomemsg.update-url", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
                // Only the first line counts. An empty response gives null, which compares as
                // different.
                String latest = reader.readLine();
                String current = plugin.getDescription().getVersion();
                // Exact string comparison: any mismatch is announced, even an older remote
                // version.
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
    public void on(PostLoginEvent event) {
        if (notice != null && event.getPlayer().hasPermission(permission)) {
            // Legacy § codes in the notice are converted into components here.
            event.getPlayer().sendMessage(TextComponent.fromLegacyText(notice));
        }
    }
}
