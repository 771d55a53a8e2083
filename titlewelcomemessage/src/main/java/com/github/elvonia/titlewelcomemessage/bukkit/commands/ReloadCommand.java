/*
 * Bukkit command handler that hands all reload work to the plugin instance given at construction,
 * then confirms to the sender with a colored message; tab completion offers nothing.
 */
package com.github.elvonia.titlewelcomemessage.bukkit.commands;

import com.github.elvonia.titlewelcomemessage.bukkit.TWMBukkit;

import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

/**
 * /titlereload: rereads config.yml and license.txt; any arguments are ignored.
 */
public class ReloadCommand implements TabExecutor
{

    private TWMBukkit plugin;

    public ReloadCommand(TWMBukkit plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        plugin.reload();
        // Sent only after reload() returns normally, so a failing reload never reports success.
        sender.sendMessage(plugin.color("&aPlugin reloaded successfully!"));
        // Returning true stops Bukkit from printing the command's usage text.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args)
    {
        return Collections.emptyList();
    }

}
