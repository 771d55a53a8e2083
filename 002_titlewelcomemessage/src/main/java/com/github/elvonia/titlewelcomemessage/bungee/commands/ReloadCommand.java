package com.github.elvonia.titlewelcomemessage.bungee.commands;

import com.github.elvonia.titlewelcomemessage.bungee.TWMBungee;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;

/**
 * Registers /titlereload, usable only with the titlewelcomemsg.reload permission; args are
 * ignored.
 */
public class ReloadCommand extends Command {

    private TWMBungee plugin;

    public ReloadCommand(TWMBungee plugin) {
        super("titlereload", "titlewelcomemsg.reload");
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Replies success after the reload call returns, without checking its result.
        plugin.reloadConfig();
        sender.sendMessage(new TextComponent(plugin.color("&aPlugin reloaded successfully!")));
    }

}
