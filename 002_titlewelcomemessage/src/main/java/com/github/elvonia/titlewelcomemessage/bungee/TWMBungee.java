package com.github.elvonia.titlewelcomemessage.bungee;

import com.github.elvonia.titlewelcomemessage.bungee.commands.ReloadCommand;
import com.github.elvonia.titlewelcomemessage.bungee.commands.TitleSendCommand;
import com.github.elvonia.titlewelcomemessage.bungee.listeners.ProxyJoinListener;
import com.github.elvonia.titlewelcomemessage.bungee.listeners.ServerConnectListener;
import com.github.elvonia.titlewelcomemessage.other.metrics.MetricsLiteBungee;
import com.github.elvonia.titlewelcomemessage.other.updatecheck.UpdateCheckerBungee;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class TWMBungee extends Plugin {

    private File file;
    private Configuration config;

    public String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    @SuppressWarnings("Duplicates")
    @Override
    public void onEnable() {
        new MetricsLiteBungee(this);
        // The config must be loaded before the listener choice below reads it.
        loadConfiguration();
        // Only one join listener is registered, chosen once at startup; changing this key takes
        // effect only after a restart, not through reloadConfig.
        if (getConfig().getBoolean("diff-titles-on-each-server")) {
            getProxy().getPluginManager().registerListener(this, new ServerConnectListener(this));
        } else {
            getProxy().getPluginManager().registerListener(this, new ProxyJoinListener(this));
        }
        getProxy().getPluginManager().registerCommand(this, new ReloadCommand(this));
        getProxy().getPluginManager().registerCommand(this, new TitleSendCommand(this));
        getLogger().info(color("\n" +
                "&2  _________          ____  __ \n" +
                "&2 |__   __\\ \\        / /  \\/  |\n" +
                "&2    | |   \\ \\  /\\  / /| \\  / |   &3Developer: &9SampleAuthor\n" +
                "&2    | |    \\ \\/  \\/ / | |\\/| |   &aStable version: &6" + getDescription().getVersion() + "\n" +
                "&2    | |     \\  /\\  /  | |  | |   &3Plugin running on BungeeCord version: &9Too long to fit :D\n" +
                "&2    |_|      \\/  \\/   |_|  |_|\n"));
        if (getConfig().getBoolean("update-check")) {
            // The update check runs only when "update-check" is true in the config.
            new UpdateCheckerBungee(this, 57500, "titlewelcomemsg.updatechecking").fetch();
        }
    }

    @Override
    public void onDisable() {
        getLogger().info("Plugin disabled!");
    }

    @SuppressWarnings("Duplicates")
    private void loadConfiguration() {
        if (!getDataFolder().exists()) {
            getDataFolder().mkdirs();
        }
        // The bundled default is copied only when no config.yml exists, so an existing file is
        // never overwritten.
        file = new File(getDataFolder(), File.separator + "config.yml");
        if (!file.exists()) {
            try (InputStream in = getResourceAsStream("bungeeConfig.yml")) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                // If the copy fails, the error is only printed; the following load then fails too
                // and config stays null.
                e.printStackTrace();
            }
        }
        reloadConfig();
    }

    /**
     * Reloads from the same file; if loading fails, the error is printed and the earlier config is
     * kept.
     */
    public void reloadConfig() {
        try {
            config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Configuration getConfig() {
        return config;
    }
}
