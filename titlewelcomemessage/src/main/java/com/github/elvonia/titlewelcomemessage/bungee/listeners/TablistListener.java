/*
 * Starts a player's tab header and footer rotation when they reach the default server, provided
 * enable-tablist is true. Scheduling is done off the event thread through runAsync. Disconnect
 * always cancels the player's task, whatever the current config says, so no repeating task
 * outlives the player.
 */
package com.github.elvonia.titlewelcomemessage.bungee.listeners;

import com.github.elvonia.titlewelcomemessage.bungee.TWMBungee;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

/**
 * Starts the tablist only on connects to def-server-name; each such connect replaces the player's
 * repeating task, and a disconnect stops it.
 */
public class TablistListener implements Listener {

	private TWMBungee plugin;

	public TablistListener(TWMBungee main) {
		plugin = main;
	}

	@EventHandler
	public void on(ServerConnectedEvent event) {
		ProxiedPlayer player = event.getPlayer();
		if (event.getServer().getInfo().getName().equalsIgnoreCase(plugin.getConfig().getString("def-server-name"))) {
			if (plugin.getConfig().getBoolean("enable-tablist")) {
				plugin.getProxy().getScheduler().runAsync(plugin,
						() -> plugin.getTablist().sendTablist(player, event.getServer().getInfo()));
			}
		}
	}

	@EventHandler
	public void on(PlayerDisconnectEvent event) {
		plugin.getTablist().cancelTablist(event.getPlayer());
	}

}
