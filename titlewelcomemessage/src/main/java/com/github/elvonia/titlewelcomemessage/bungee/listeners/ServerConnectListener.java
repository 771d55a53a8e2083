/*
 * Sends each player a title and subtitle chosen by the name of the backend server they just
 * connected to, replacing %player% with the player's name.
 */
package com.github.elvonia.titlewelcomemessage.bungee.listeners;

import com.github.elvonia.titlewelcomemessage.bungee.TWMBungee;
import com.github.elvonia.titlewelcomemessage.bungee.bungeeutil.PlayerUtil;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ServerConnectListener implements Listener {

	private TWMBungee plugin;

	public ServerConnectListener(TWMBungee main) {
		plugin = main;
	}

	@EventHandler
	public void on(ServerConnectedEvent event) {
		ProxiedPlayer player = event.getPlayer();
		String serverName = event.getServer().getInfo().getName();
		// The key is built from the exact server name, e.g. server lobby reads titles.lobby-title
		// and titles.lobby-subtitle.
		String title = plugin.getConfig().getString("titles." + serverName + "-title").replaceAll("%player%",
				player.getName());
		String subTitle = plugin.getConfig().getString("titles." + serverName + "-subtitle").replaceAll("%player%",
				player.getName());
		PlayerUtil.sendFullTitle(player, title, subTitle);
	}
}
