/*
 * Proxy command that shows a title to one online player. execute checks the argument count and the
 * target, then joins the remaining arguments with spaces and splits them once into title and
 * subtitle. onTabComplete suggests online player names for the first argument only.
 */
package com.github.elvonia.titlewelcomemessage.bungee.commands;

import com.github.elvonia.titlewelcomemessage.bungee.TWMBungee;
import com.github.elvonia.titlewelcomemessage.bungee.bungeeutil.PlayerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.TabExecutor;

/**
 * /titlesend <player> <text>: the text is split at its first %n into title and subtitle; the sender
 * needs titlewelcomemsg.send.
 */
public class TitleSendCommand extends Command implements TabExecutor {

	private TWMBungee plugin;

	public TitleSendCommand(TWMBungee plugin) {
		super("titlesend", "titlewelcomemsg.send");
		this.plugin = plugin;
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		if (args.length < 2) {
			PlayerUtil.convertedMessage(sender, "&cUsage: /titlesend <player> <title>[%n<subtitle>]");
			return;
		}
		ProxiedPlayer target = plugin.getProxy().getPlayer(args[0]);
		if (target == null) {
			PlayerUtil.convertedMessage(sender, "&cPlayer " + args[0] + " is not online.");
			return;
		}
		// Example: args [Alex, &aHi, there%n&7you%nall] join to "&aHi there%n&7you%nall", and the
		// split limit of 2 keeps the later %n in the subtitle, giving "&aHi there" and
		// "&7you%nall"; text with no %n gets an empty subtitle on the next line.
		String[] text = String.join(" ", Arrays.copyOfRange(args, 1, args.length)).split("%n", 2);
		PlayerUtil.sendFullTitle(target, text[0], text.length > 1 ? text[1] : "");
		PlayerUtil.convertedMessage(sender, "&aTitle sent to " + target.getName() + ".");
	}

	@Override
	public Iterable<String> onTabComplete(CommandSender sender, String[] args) {
		List<String> names = new ArrayList<>();
		if (args.length == 1) {
			for (ProxiedPlayer player : plugin.getProxy().getPlayers()) {
				// Case-insensitive prefix match: "b" suggests Bob, and an empty argument matches
				// every name.
				if (player.getName().regionMatches(true, 0, args[0], 0, args[0].length())) {
					names.add(player.getName());
				}
			}
		}
		return names;
	}
}
