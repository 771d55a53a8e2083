/*
 * Drives each player's animated tab header and footer. A sync repeating task per player steps
 * through the configured header and footer lines, fills in placeholders and hands the result to
 * Tablist.send. Task ids are stored per player so that cancelTablist, called on quit, can stop
 * them.
 */
package com.github.elvonia.titlewelcomemessage.bukkit.tablist;

import com.github.elvonia.titlewelcomemessage.bukkit.TWMBukkit;
import com.github.elvonia.titlewelcomemessage.bukkit.bukkitutil.PlayerUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class TablistSender
{

    private TWMBukkit plugin;
    /**
     * Maps each player to a Bukkit task id; only players whose tablist was started have an entry.
     */
    private Map<Player, Integer> tasks = new HashMap<>();

    public TablistSender(TWMBukkit main)
    {
        plugin = main;
    }

    public void sendTablist(Player player)
    {
        // The interval and both line lists are read once here, so a config reload only affects
        // tablists started afterwards. The interval is the period in ticks.
        int interval = plugin.getConfig().getInt("tablist-update");
        // The date is captured once per call, so %date% shows the day the tablist started, as
        // day/month/year.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        List<String> tabHeader = plugin.getConfig().getStringList("tab-header");
        List<String> tabFooter = plugin.getConfig().getStringList("tab-footer");
        // A new repeating task is started on every call and runs until cancelTablist.
        // Each rotation keeps its own counters, so every player sees each line in turn.
        int task = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable()
        {
            private int headerNumber = 0;
            private int footerNumber = 0;

            @Override
            public void run()
            {
                // Header and footer indexes wrap independently, e.g. three header lines and two
                // footer lines give headers 0,1,2,0 with footers 0,1,0,1.
                if (headerNumber >= tabHeader.size())
                {
                    headerNumber = 0;
                }
                if (footerNumber >= tabFooter.size())
                {
                    footerNumber = 0;
                }
                // Colour codes are translated before anything is inserted, so PlaceholderAPI
                // output and the built-in values are not parsed for '&'. PlaceholderAPI runs
                // before the built-in replacements.
                String header = plugin.setPlaceholders(player, plugin.color(tabHeader.get(headerNumber)).replaceAll("%n", "\n"))
                        .replace("%online%", String.valueOf(plugin.getServer().getOnlinePlayers().size()))
                        .replace("%max%", String.valueOf(plugin.getServer().getMaxPlayers()))
                        .replace("%date%", sdf.format(date))
                        .replace("%player%", player.getName())
                        .replace("%group%", PlayerUtil.getPlayerGroup(player))
                        .replace("%prefix%", PlayerUtil.getPlayerPrefix(player))
                        .replace("%suffix%", PlayerUtil.getPlayerSuffix(player));
                String footer = plugin.setPlaceholders(player, plugin.color(tabFooter.get(footerNumber)).replaceAll("%n", "\n"))
                        .replace("%online%", String.valueOf(plugin.getServer().getOnlinePlayers().size()))
                        .replace("%max%", String.valueOf(plugin.getServer().getMaxPlayers()))
                        .replace("%date%", sdf.format(date))
                        .replace("%player%", player.getName())
                        .replace("%group%", PlayerUtil.getPlayerGroup(player))
                        .replace("%prefix%", PlayerUtil.getPlayerPrefix(player))
                        .replace("%suffix%", PlayerUtil.getPlayerSuffix(player));
                headerNumber++;
                footerNumber++;
                plugin.getTablist().send(player, header, footer);
            }
        }, 0L, interval);
        tasks.put(player, task);
    }

    public void cancelTablist(Player player)
    {
        // remove returns null for players never given a tablist, such as when tablist.enable is
        // off, and then nothing is cancelled.
        Integer task = tasks.remove(player);
        if (task != null)
        {
            plugin.getServer().getScheduler().cancelTask(task);
        }
    }

}
