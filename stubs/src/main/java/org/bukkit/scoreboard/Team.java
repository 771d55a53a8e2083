// Stand-in for Bukkit's Team: prefix, suffix and entries. Each online player among the entries is
// shown each change, as a client shows it in the tab list.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.Bukkit;

import stubs.BasePlayer;

public class Team {

    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> entries = new LinkedHashSet<>();
    private String prefix = "";
    private String suffix = "";

    Team(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public void setPrefix(String prefix) {
        if (!prefix.equals(this.prefix)) {
            this.prefix = prefix;
            show(null);
        }
    }

    public void setSuffix(String suffix) {
        if (!suffix.equals(this.suffix)) {
            this.suffix = suffix;
            show(null);
        }
    }

    public void addEntry(String entry) {
        if (entries.add(entry)) {
            show(null);
        }
    }

    /**
     * Later calls still work here; Bukkit throws IllegalStateException once a team is
     * unregistered.
     */
    public void unregister() {
        scoreboard.teams.remove(name);
        show("removed");
        entries.clear();
    }

    /** Shows the change, or with null the team's prefix and suffix. */
    private void show(String change) {
        for (String entry : entries) {
            BasePlayer player = (BasePlayer) Bukkit.getServer().getPlayerExact(entry);
            if (player != null) {
                player.receive("team", change != null ? change : "prefix '" + prefix + "' suffix '" + suffix + "'");
            }
        }
    }
}
