// Stand-in for Bukkit's PluginCommand: a command declared in plugin.yml, run by its executor.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, String permission) {
        super(name, permission);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        if (executor == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        // A false result from the executor sends nothing here, unlike Bukkit, which then sends the
        // command's usage message.
        return testPermission(sender) && executor.onCommand(sender, this, label, args);
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> result = completer == null ? null : completer.onTabComplete(sender, this, alias, args);
        return result == null ? new ArrayList<>() : result;
    }
}
