/*
 * Shows the configured proxy-connect title and subtitle when a player finishes connecting to the
 * default backend server, replacing %player% with the player's name. Used only when per-server
 * titles are disabled.
 */
package com.github.elvonia.titlewelcomemessage.bungee.listeners;

import com.github.elvonia.titlewelcomemessage.bungee.TWMBungee;
import com.github.elvonia.titlewelcomemessage.bungee.bungeeutil.PlayerUtil;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ProxyJoinListener implements Listener {

	private TWMBungee plugin;

	public ProxyJoinListener(TWMBungee plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onServerConnect(ServerConnectedEvent event) {
		ProxiedPlayer player = event.getPlayer();
		// ServerConnectedEvent fires on every backend connect, so switching back to the default
		// server shows the title again; the name match ignores case.
		if (event.getServer().getInfo().getName().equalsIgnoreCase(plugin.getConfig().getString("def-server-name"))) {
			String title = plugin.getConfig().getString("title-on-proxy-connect").replaceAll("%player%",
					player.getName());
			String subTitle = plugin.getConfig().getString("subtitle-on-proxy-connect").replaceAll("%player%",
					player.getName());
			PlayerUtil.sendFullTitle(player, title, subTitle);
		}
	}
}
