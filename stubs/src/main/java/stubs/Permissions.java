// Stand-in for a permissions plugin's Vault chat provider: a group, prefix and suffix for each
// player, as set by the host ("default" and "" for a player never set; a prefix or suffix left out
// of a player's group line is null, as some providers answer).
package stubs;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.entity.Player;

public class Permissions extends Chat {

    private final Map<String, String[]> players = new HashMap<>();

    public void set(String player, String group, String prefix, String suffix) {
        players.put(player, new String[] {group, prefix, suffix});
    }

    private String get(Player player, int index, String none) {
        return players.containsKey(player.getName()) ? players.get(player.getName())[index] : none;
    }

    @Override
    public String getPrimaryGroup(Player player) {
        return get(player, 0, "default");
    }

    @Override
    public String getPlayerPrefix(Player player) {
        return get(player, 1, "");
    }

    @Override
    public String getPlayerSuffix(Player player) {
        return get(player, 2, "");
    }
}
