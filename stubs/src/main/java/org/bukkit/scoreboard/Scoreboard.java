// Stand-in for Bukkit's Scoreboard: its teams by name.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

/**
 * A name that is already registered replaces the old team in this stub, while Bukkit's
 * registerNewTeam throws IllegalArgumentException for a name in use.
 */
public class Scoreboard {

    final Map<String, Team> teams = new HashMap<>();

    public Team getTeam(String name) {
        return teams.get(name);
    }

    public Team registerNewTeam(String name) {
        Team team = new Team(this, name);
        teams.put(name, team);
        return team;
    }
}
