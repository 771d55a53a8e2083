/*
 * Static helpers that translate '&' colour codes and turn legacy text into chat components, either
 * sent as a title with subtitle or as a chat message to any command sender.
 */
package com.github.elvonia.titlewelcomemessage.bungee.bungeeutil;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class PlayerUtil {

	/**
	 * Captured once when the class loads, so the proxy instance must already exist by then.
	 */
	private static ProxyServer proxy = ProxyServer.getInstance();

	public static void sendFullTitle(ProxiedPlayer player, String heading, String subheading) {
		player.sendTitle(proxy.createTitle().title(fromText(heading)).subTitle(fromText(subheading)));
	}

	private static BaseComponent[] fromText(String text) {
		return TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', text));
	}

	public static void convertedMessage(CommandSender sender, String baseMessage) {
		sender.sendMessage(fromText(baseMessage));
	}
}
