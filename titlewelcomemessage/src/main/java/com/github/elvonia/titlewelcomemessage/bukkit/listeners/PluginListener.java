/*
 * Handles joins and quits. On join it sends the normal and first-join titles and starts the
 * animated tablist, each when enabled in the config, then starts a repeating per-player task that
 * keeps the tab prefix and suffix in line with Vault or the config. prefixTasks lets the quit
 * handler cancel that task, and the task cancels itself once enable-tab-prefix is off.
 */
package com.github.elvonia.titlewelcomemessage.bukkit.listeners;

import com.github.elvonia.titlewelcomemessage.bukkit.TWMBukkit;
import com.github.elvonia.titlewelcomemessage.bukkit.bukkitutil.PlayerUtil;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitTask;

public class PluginListener implements Listener
{

    private TWMBukkit plugin;
    /**
     * Keyed by Player object. An entry is added by the task's first run and removed on quit or
     * when prefixes are disabled.
     */
    private Map<Player, BukkitTask> prefixTasks = new HashMap<>();

    public PluginListener(TWMBukkit plugin)
    {
        this.plugin = plugin;
    }

    @EventHandler
    public void on(PlayerJoinEvent event)
    {
        Player player = event.getPlayer();
        if (plugin.getConfig().getBoolean("enable-title"))
        {
            // Here %player% is replaced before PlaceholderAPI runs, while the first-join lines
            // below replace it afterwards.
            String titleMessage = plugin.setPlaceholders(player, plugin.getConfig().getString("title-message").replaceAll("%player%", player.getName()));
            String subTitle = plugin.setPlaceholders(player, plugin.getConfig().getString("subtitle-message").replaceAll("%player%", player.getName()));
            PlayerUtil.sendFullTitle(player, titleMessage, subTitle);
        }
        // A new player with both options on gets both titles, and the first-join one is sent last,
        // so it is the one shown.
        if (plugin.getConfig().getBoolean("enable-title-firstjoin") && !player.hasPlayedBefore())
        {
            String title = plugin.setPlaceholders(player, plugin.getConfig().getString("firstjoin-title")).replaceAll("%player%", player.getName());
            String subtitle = plugin.setPlaceholders(player, plugin.getConfig().getString("firstjoin-subtitle")).replaceAll("%player%", player.getName());
            PlayerUtil.sendFullTitle(player, title, subtitle);
        }
        if (plugin.getConfig().getBoolean("tablist.enable"))
        {
            plugin.sendAnimatedTablist(player);
        }
        // Schedules itself on creation to refresh the tab prefix every 100 ticks
        new Runnable()
        {
            // The timer is started from a field initializer, so creating this object is enough to
            // schedule it; it runs on the main thread, as the scoreboard and Vault need, every 100
            // ticks, about 5 seconds.
            BukkitTask task = plugin.getServer().getScheduler().runTaskTimer(plugin,
                this, 0L, 100L);

            @Override
            public void run()
            {
                // The task field is already assigned here, because a timer with zero delay first
                // runs on a later tick than the one that created it.
                prefixTasks.put(player, task);
                setPrefixSuffix(player);
                if (!plugin.getConfig().getBoolean("enable-tab-prefix"))
                {
                    if (PlayerUtil.getTeam(player) != null)
                    {
                        PlayerUtil.getTeam(player).unregister();
                        // Removing with the task as the value only drops the entry if it still
                        // points at this task.
                        prefixTasks.remove(player, task);
                        task.cancel();
                    }
                }
            }
        };
    }

    @EventHandler
    public void on(PlayerQuitEvent event)
    {
        Player player = event.getPlayer();
        // Cancels the player's prefix task on quit; the tablist task from TablistSender is not
        // tracked here, so TablistSender cancels it.
        plugin.cancelAnimatedTablist(player);
        BukkitTask task = prefixTasks.get(player);
        if (task != null)
        {
            task.cancel();
        }
        prefixTasks.remove(player);
    }

    private void setPrefixSuffix(Player player)
    {
        if (plugin.getConfig().getBoolean("enable-tab-prefix"))
        {
            if (plugin.getConfig().getBoolean("get-rank-prefixes"))
            {
                String prefix = PlayerUtil.getPlayerPrefix(player);
                String suffix = PlayerUtil.getPlayerSuffix(player);
                setPrefixSuffix(player, prefix, suffix);
            }
            else
            {
                String playerGroup = PlayerUtil.getPlayerGroup(player);
                // Reads the section named after the Vault group, e.g. group admin reads
                // custom-prefixes.admin.prefix. A group missing from the config gives null and
                // falls through to the defaults.
                String prefix = plugin.getConfig().getString("custom-prefixes." + playerGroup + ".prefix");
                String suffix = plugin.getConfig().getString("custom-prefixes." + playerGroup + ".suffix");
                setPrefixSuffix(player, prefix, suffix);
            }
        }
    }

    private void setPrefixSuffix(Player player, String prefix, String suffix)
    {
        // An empty prefix swaps in both defaults and discards any suffix found, e.g. prefix ""
        // with suffix "&7*" ends up using default-prefixes.suffix.
        if (isNullOrEmpty(prefix))
        {
            prefix = plugin.getConfig().getString("default-prefixes.prefix");
            suffix = plugin.getConfig().getString("default-prefixes.suffix");
        }
        if (isNullOrEmpty(suffix))
        {
            // setTablistPrefix writes an empty suffix, which clears any earlier suffix on the
            // team.
            PlayerUtil.setTablistPrefix(player, prefix);
        }
        else
        {
            PlayerUtil.setTablistPrefixSuffix(player, prefix, suffix);
        }
    }

    private boolean isNullOrEmpty(String test)
    {
        return test == null || test.length() == 0;
    }

}
