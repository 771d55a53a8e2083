/*
 * Sends a title to one online player on command. It checks for at least two arguments, finds the
 * target by exact name, joins the remaining arguments back into one text and splits that into
 * title and subtitle for PlayerUtil.sendFullTitle, then confirms to the sender. Tab completion
 * offers names only for the first argument.
 */
package com.github.elvonia.titlewelcomemessage.bukkit.commands;

import com.github.elvonia.titlewelcomemessage.bukkit.TWMBukkit;
import com.github.elvonia.titlewelcomemessage.bukkit.bukkitutil.PlayerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

/**
 * /titlesend &lt;player&gt; &lt;text&gt;: the text is split at its first %n into title and subtitle.
 */
public class TitleSendCommand implements TabExecutor
{

    private TWMBukkit plugin;

    public TitleSendCommand(TWMBukkit plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        if (args.length < 2)
        {
            sender.sendMessage(plugin.color("&cUsage: /" + label + " <player> <title>[%n<subtitle>]"));
            // Returning true stops Bukkit from also sending the usage text from plugin.yml, which
            // it does when a command returns false.
            return true;
        }
        Player target = plugin.getServer().getPlayerExact(args[0]);
        if (target == null)
        {
            sender.sendMessage(plugin.color("&cPlayer " + args[0] + " is not online."));
            return true;
        }
        // With args Steve, Hello, %nWelcome and back, the joined text "Hello %nWelcome back"
        // splits into title "Hello " and subtitle "Welcome back". The limit of 2 leaves any later
        // %n inside the subtitle.
        String[] text = String.join(" ", Arrays.copyOfRange(args, 1, args.length)).split("%n", 2);
        PlayerUtil.sendFullTitle(target, text[0], text.length > 1 ? text[1] : "");
        sender.sendMessage(plugin.color("&aTitle sent to " + target.getName() + "."));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args)
    {
        List<String> names = new ArrayList<>();
        if (args.length == 1)
        {
            for (Player player : plugin.getServer().getOnlinePlayers())
            {
                // This is a case-blind prefix test: st matches Steve, and an empty first argument
                // matches every online player.
                if (player.getName().regionMatches(true, 0, args[0], 0, args[0].length()))
                {
                    names.add(player.getName());
                }
            }
        }
        return names;
    }

}
