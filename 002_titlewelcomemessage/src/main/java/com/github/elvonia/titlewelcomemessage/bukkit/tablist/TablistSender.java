package com.github.elvonia.titlewelcomemessage.bukkit.tablist;

import com.github.elvonia.titlewelcomemessage.bukkit.TWMBukkit;
import com.github.elvonia.titlewelcomemessage.bukkit.bukkitutil.PlayerUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.bukkit.entity.Player;

public class TablistSender {

    /**
     * Both counters live on the sender, so one instance shared by several players makes every task
     * advance the same index, and each player sees lines skipped.
     */
    private int headerNumber = 0;
    private int footerNumber = 0;
    private final TWMBukkit plugin = TWMBukkit.getInstance();

    /**
     * Starts a repeating task for this player that never ends here; calling it twice for one
     * player runs two rotations side by side.
     */
    public void sendTablist(Player player) {
        int interval = plugin.getConfig().getInt("tablist-update");
        // The date is taken once, so %date% keeps showing the day the task started, not the day
        // each tick runs.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
        List<String> tabHeader = plugin.getConfig().getStringList("tab-header");
        List<String> tabFooter = plugin.getConfig().getStringList("tab-footer");
        plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
            // The index wraps at the start of a tick, not after the increment, so a list that
            // shrinks still stays in range. An empty list would still fail on get(0).
            if (headerNumber >= tabHeader.size()) {
                headerNumber = 0;
            }
            if (footerNumber >= tabFooter.size()) {
                footerNumber = 0;
            }
            // Colours and PlaceholderAPI-style placeholders are applied first; only then are the
            // plugin's own placeholders swapped. %n becomes a real newline.
            String header = plugin.setPlaceholders(player, plugin.color(tabHeader.get(headerNumber)).replaceAll("%n", "\n")).replace("%online%",
                    String.valueOf(plugin.getServer().getOnlinePlayers().size()))
                    .replace("%max%",
                            String.valueOf(plugin.getServer().getMaxPlayers()))
                    .replace("%date%", sdf.format(date)).replace("%player%", player.getName())
                    .replace("%group%", PlayerUtil.getPlayerGroup(player))
                    .replace("%prefix%", plugin.color(PlayerUtil.getPlayerPrefix(player)))
                    .replace("%suffix%", plugin.color(PlayerUtil.getPlayerSuffix(player)));
            String footer = plugin.setPlaceholders(player, plugin.color(tabFooter.get(footerNumber)).replaceAll("%n", "\n")).replace("%online%",
                    String.valueOf(plugin.getServer().getOnlinePlayers().size()))
                    .replace("%max%",
                            String.valueOf(plugin.getServer().getMaxPlayers()))
                    .replace("%date%", sdf.format(date)).replace("%player%", player.getName())
                    .replace("%group%", PlayerUtil.getPlayerGroup(player))
                    .replace("%prefix%", plugin.color(PlayerUtil.getPlayerPrefix(player)))
                    .replace("%suffix%", plugin.color(PlayerUtil.getPlayerSuffix(player)));
            // Header and footer advance together. With 3 header lines and 2 footer lines the pairs
            // repeat every 6 ticks.
            headerNumber++;
            footerNumber++;
            plugin.getTablist().send(player, header, footer);
        }, 0L, interval);
    }
}
