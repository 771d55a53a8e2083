// Stand-in for Bukkit's Player: what the plugin asks of one.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

    boolean hasPlayedBefore();

    void sendTitle(String title, String subtitle);
}
