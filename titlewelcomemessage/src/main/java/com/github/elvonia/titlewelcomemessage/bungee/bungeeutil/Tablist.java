/*
 * Keeps one repeating scheduler task per player that rewrites the tab header and footer by
 * rotating through the configured line lists and filling placeholders. sendTablist first cancels
 * any existing task for the player, so each player has at most one entry; cancelTablist removes
 * and stops it. The ConcurrentHashMap lets tasks be added from async threads and removed on
 * disconnect.
 */
package com.github.elvonia.titlewelcomemessage.bungee.bungeeutil;

import com.github.elvonia.titlewelcomemessage.bungee.TWMBungee;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.scheduler.ScheduledTask;

public class Tablist {

	private TWMBungee plugin;
	private Map<ProxiedPlayer, ScheduledTask> tasks = new ConcurrentHashMap<>();

	public Tablist(TWMBungee main) {
		plugin = main;
	}

	/**
	 * Schedules a repeating task in place of the player's previous one; it runs until
	 * cancelTablist, when the player leaves.
	 */
	public void sendTablist(ProxiedPlayer player, ServerInfo info) {
		// Config values and the date are read once per call, so a reload or a new day only shows
		// up when the task is rescheduled.
		int interval = plugin.getConfig().getInt("tablist-update");
		String dateFormat = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		List<String> tabHeader = plugin.getConfig().getStringList("tab-header");
		List<String> tabFooter = plugin.getConfig().getStringList("tab-footer");
		cancelTablist(player);
		// Each rotation keeps its own counters, so every player sees each line in turn.
		ScheduledTask task = plugin.getProxy().getScheduler().schedule(plugin, new Runnable() {
			private int headerNumber;
			private int footerNumber;

			@Override
			public void run() {
				// Wrapping happens before indexing: with three header lines the indices run 0, 1,
				// 2, 0 and so on.
				if (headerNumber >= tabHeader.size()) {
					headerNumber = 0;
				}
				if (footerNumber >= tabFooter.size()) {
					footerNumber = 0;
				}
	
				String serverName = info.getName();
				// %n becomes a line break; the online counts are read again on every tick, so they
				// stay current.
				String header = plugin
						.color(tabHeader.get(headerNumber)).replaceAll("%n", "\n")
		                .replaceAll("%onlineBungee%", String.valueOf(plugin.getProxy().getOnlineCount())).replaceAll("%date%", dateFormat)
		                .replaceAll("%player%", player.getName()).replaceAll("%onlineServer%", String.valueOf(info.getPlayers().size()))
		                .replaceAll("%server%", serverName);
	
				String footer = plugin
						.color(tabFooter.get(footerNumber)).replaceAll("%n", "\n")
		                .replaceAll("%onlineBungee%", String.valueOf(plugin.getProxy().getOnlineCount())).replaceAll("%date%", dateFormat)
		                .replaceAll("%player%", player.getName()).replaceAll("%onlineServer%", String.valueOf(info.getPlayers().size()))
		                .replaceAll("%server%", serverName);
	
				// Fills %online@<name>% for every registered server, e.g. %online@lobby% becomes
				// the lobby's player count.
				for (ServerInfo otherInfos : parseServers()) {
		            String playerCount = Integer.toString(otherInfos.getPlayers().size());
		            String infoName = otherInfos.getName();
		            header = header.replaceAll("%online@" + infoName + "%", playerCount);
		            footer = footer.replaceAll("%online@" + infoName + "%", playerCount);
		        }
		        headerNumber += 1;
		        footerNumber += 1;
		        // Colour is translated a second time so '&' codes introduced by substituted values
		        // are also converted.
		        player.setTabHeader(TextComponent.fromLegacyText(plugin.color(header)), TextComponent.fromLegacyText(plugin.color(footer)));
			}
		}, 0, interval * 50, TimeUnit.MILLISECONDS);
		tasks.put(player, task);
	}

	public void cancelTablist(ProxiedPlayer player) {
		ScheduledTask task = tasks.remove(player);
		if (task != null) {
			task.cancel();
		}
	}

	/**
	 * Copies the proxy's server map values into a fresh list for iteration.
	 */
	private List<ServerInfo> parseServers() {
		List<ServerInfo> list = new ArrayList<>();
		plugin.getProxy().getServers().forEach((name, info) -> {
			list.add(info);
		});
		return list;
	}
}
