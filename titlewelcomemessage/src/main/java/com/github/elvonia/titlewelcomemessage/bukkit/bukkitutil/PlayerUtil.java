/*
 * Static helpers that read a player's Vault group, prefix and suffix, show colour-translated
 * prefixes and suffixes on the tab list through a main-scoreboard team named after the player, and
 * send titles.
 */
package com.github.elvonia.titlewelcomemessage.bukkit.bukkitutil;

import com.github.elvonia.titlewelcomemessage.bukkit.TWMBukkit;

import java.util.Objects;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class PlayerUtil
{

    /**
     * All three are read once when the class loads, so it must first be used after setupChat has
     * run; otherwise chat is captured as null.
     */
    private static TWMBukkit plugin = TWMBukkit.getPlugin(TWMBukkit.class);
    private static Scoreboard scoreboard = plugin.getServer().getScoreboardManager().getMainScoreboard();
    private static Chat chat = plugin.getChat();

    /*
     * Prefixes via scoreboard teams
     */

    public static void setTablistPrefix(Player player, String prefix)
    {
        setTablistPrefixSuffix(player, prefix, "");
    }

    public static void setTablistPrefixSuffix(Player player, String prefix, String suffix)
    {
        // There is one team per player name, and an existing team is reused, so repeated calls
        // only update its prefix, suffix and entry.
        Team team = scoreboard.getTeam(player.getName());
        if (team == null)
        {
            team = scoreboard.registerNewTeam(player.getName());
        }
        team.setPrefix(plugin.color(prefix));
        team.setSuffix(plugin.color(suffix));
        team.addEntry(player.getName());
    }

    /*
     * Prefixes via vault
     */

    public static String getPlayerGroup(Player player)
    {
        return chat.getPrimaryGroup(player);
    }

    /**
     * Vault may return null here, which is taken as an empty prefix.
     */
    public static String getPlayerPrefix(Player player)
    {
        return plugin.color(Objects.toString(chat.getPlayerPrefix(player), ""));
    }

    public static String getPlayerSuffix(Player player)
    {
        return plugin.color(Objects.toString(chat.getPlayerSuffix(player), ""));
    }

    /**
     * Never returns null: a missing team is registered on the spot, so calling this also creates
     * the team.
     */
    public static Team getTeam(Player player)
    {
        return scoreboard.getTeam(player.getName()) == null ? scoreboard.registerNewTeam(player.getName()) : scoreboard.getTeam(player.getName());
    }

    /*
     * Titles
     */

    public static void sendFullTitle(Player player, String title, String subtitle)
    {
        player.sendTitle(plugin.color(title), plugin.color(subtitle));
    }

}
