// Stand-in for Vault's Chat service: what the plugin asks of a player's group, prefix and suffix.
package net.milkbowl.vault.chat;

import org.bukkit.entity.Player;

public abstract class Chat {

    public abstract String getPrimaryGroup(Player player);

    public abstract String getPlayerPrefix(Player player);

    public abstract String getPlayerSuffix(Player player);
}
