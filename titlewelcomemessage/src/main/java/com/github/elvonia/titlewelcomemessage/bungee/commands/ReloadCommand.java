/*
 * Registers /titlereload, limited to the titlewelcomemsg.reload permission, which reloads the
 * plugin's config and license file and reports success in green. Any arguments are ignored and tab
 * completion offers nothing.
 */
package com.github.elvonia.titlewelcomemessage.bungee.commands;

import com.github.elvonia.titlewelcomemessage.bungee.TWMBungee;

import java.util.Collections;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.TabExecutor;

public class ReloadCommand extends Command implements TabExecutor {

	private TWMBungee plugin;

	public ReloadCommand(TWMBungee plugin) {
		super("titlereload", "titlewelcomemsg.reload");
		this.plugin = plugin;
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		plugin.reload();
		// Sent even if loading failed, because reload catches IO errors itself.
		sender.sendMessage(new ComponentBuilder("Plugin reloaded successfully").color(ChatColor.GREEN).create());
	}

	@Override
	public Iterable<String> onTabComplete(CommandSender commandSender, String[] strings) {
		return Collections.emptyList();
	}
}
