/*
 * Starts the plugin on a Bukkit server. It hooks Vault's chat service and stops early if that hook
 * disabled the plugin. Otherwise it builds the tablist sender, writes the default config,
 * registers the join/quit listener and both commands, prints a banner and, when configured, runs
 * an update check. The instance is the hub the other classes call back into for config, the Vault
 * chat handle, colour translation, placeholder filling and starting or cancelling a player's
 * animated tablist.
 */
package com.github.elvonia.titlewelcomemessage.bukkit;

import com.github.elvonia.titlewelcomemessage.bukkit.commands.ReloadCommand;
import com.github.elvonia.titlewelcomemessage.bukkit.commands.TitleSendCommand;
import com.github.elvonia.titlewelcomemessage.bukkit.listeners.PluginListener;
import com.github.elvonia.titlewelcomemessage.bukkit.tablist.Tablist;
import com.github.elvonia.titlewelcomemessage.bukkit.tablist.TablistSender;
import com.github.elvonia.titlewelcomemessage.other.LicenseTXT;
import com.github.elvonia.titlewelcomemessage.other.UpdateCheckerBukkit;
import com.github.elvonia.titlewelcomemessage.other.metrics.bukkit.Metrics;

import java.util.HashMap;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.ChatColor;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class TWMBukkit extends JavaPlugin
{

    private Tablist tablist;
    private Chat chat = null;
    private TablistSender sender;
    private LicenseTXT license;

    @Override
    public void onEnable()
    {
        setupChat();
        // setupChat disables the plugin when Vault or its provider is missing, but disablePlugin
        // does not abort onEnable, so this check is what stops the rest of start-up.
        if (!getServer().getPluginManager().isPluginEnabled(this))
        {
            return;
        }
        setupMetrics();
        if (getServer().getPluginManager().isPluginEnabled("PlaceholderAPI"))
        {
            getServer().getConsoleSender().sendMessage(color("&a[TitleWelcomeMessage] PlaceholderAPI found!"));
        }
        else
        {
            getLogger().warning("PlaceholderAPI not found. Install if you want supa dupa cool placeholders.");
        }
        // The tablist must exist before the banner below, because on Paper parseVersions calls
        // tablist.getNMSVersion().
        sender = new TablistSender(this);
        tablist = new Tablist();
        license = new LicenseTXT(getDataFolder());
        // Writes config.yml from the bundled copy only if none exists yet. The command
        // registration and update check below read values from the config.
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(new PluginListener(this), this);
        registerCommand("titlereload", new ReloadCommand(this));
        registerCommand("titlesend", new TitleSendCommand(this));
        getServer().getConsoleSender().sendMessage(color(
                "\n&2  _________          ____  __ \n" +
                "&2 |__   __\\ \\        / /  \\/  |\n" +
                "&2    | |   \\ \\  /\\  / /| \\  / |   &3Developer: &9ExampleDev\n" +
                "&2    | |    \\ \\/  \\/ / | |\\/| |   &aStable version: &6" + getDescription().getVersion() + "\n" +
                "&2    | |     \\  /\\  /  | |  | |   &3Plugin running on " + getEnivorment() + " version &9" + parseVersions() + "\n" +
                "&2    |_|      \\/  \\/   |_|  |_|\n"));
        if (getConfig().getBoolean("update-checking"))
        {
            new UpdateCheckerBukkit(this, 57500, "titlewelcomemsg.updatechecking").fetch();
        }
    }

    @Override
    public void onDisable()
    {
        getLogger().info("Plugin disabled!");
    }

    private void setupChat()
    {
        if (getServer().getPluginManager().getPlugin("Vault") == null)
        {
            getLogger().severe("Vault cannot be found. Install Vault and restart the server, I'm disabling...");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        RegisteredServiceProvider<Chat> provider = getServer().getServicesManager().getRegistration(Chat.class);
        if (provider == null)
        {
            getLogger().severe("Vault provider cannot be found.");
            getLogger().severe("Vault provider is every permissions plugin supporting Vault. Install one of them and restart the server, I'm disabling...");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        chat = provider.getProvider();
        String providerName = provider.getPlugin().getDescription().getFullName();
        getServer().getConsoleSender().sendMessage(color("&a[TitleWelcomeMessage] Hooked into Vault and provider " + providerName + " successfully."));
    }

    public void sendAnimatedTablist(Player player)
    {
        sender.sendTablist(player);
    }

    public void cancelAnimatedTablist(Player player)
    {
        sender.cancelTablist(player);
    }

    public Chat getChat()
    {
        return chat;
    }

    /**
     * Each name must be declared in the plugin description, since getCommand returns null for
     * unknown names. The permission message is coloured once here, so a later reload does not
     * change it.
     */
    private void registerCommand(String name, TabExecutor executor)
    {
        getCommand(name).setExecutor(executor);
        getCommand(name).setPermissionMessage(color(getConfig().getString("noperm-message")));
        getCommand(name).setTabCompleter(executor);
    }

    /**
     * PlaceholderAPI is checked on every call, and the text is returned unchanged when it is not
     * enabled.
     */
    public String setPlaceholders(Player player, String toSet)
    {
        if (getServer().getPluginManager().isPluginEnabled("PlaceholderAPI"))
        {
            return PlaceholderAPI.setPlaceholders(player, toSet);
        }
        return toSet;
    }

    private String parseVersions()
    {
        if (getEnivorment().equalsIgnoreCase("Paper"))
        {
            return getServer().getVersion() + " with NMS " + tablist.getNMSVersion();
        }
        return getServer().getVersion();
    }

    private void setupMetrics()
    {
        Metrics metrics = new Metrics(this);
        // Each server reports one slice, Yes or No with weight 1, decided when the chart data is
        // collected.
        metrics.addCustomChart(new Metrics.AdvancedPie("using_placeholderapi", () ->
        {
            Map<String, Integer> map = new HashMap<>();
            if (getServer().getPluginManager().isPluginEnabled("PlaceholderAPI"))
            {
                map.put("Yes", 1);
            }
            else
            {
                map.put("No", 1);
            }
            return map;
        }));
    }

    /**
     * Only the config and the license file are reloaded. Tablist tasks already running keep the
     * lines they read when they started.
     */
    public void reload()
    {
        reloadConfig();
        license.reloadFile();
    }

    /**
     * Probes for platform-specific config classes. Paper is tried first because a Paper server
     * also carries the Spigot class, and a server with neither is reported as CraftBukkit.
     */
    private String getEnivorment()
    {
        try
        {
            Class.forName("com.destroystokyo.paper.PaperConfig");
            return "Paper";
        }
        catch (ClassNotFoundException exc)
        {
            try
            {
                Class.forName("org.spigotmc.SpigotConfig");
                return "Spigot";
            }
            catch (ClassNotFoundException exc1)
            {
                return "CraftBukkit";
            }
        }
    }

    public Tablist getTablist()
    {
        return tablist;
    }

    /**
     * Turns '&' colour codes into section-sign codes, e.g. '&aHi' becomes a green 'Hi'.
     */
    public String color(String msg)
    {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

}
