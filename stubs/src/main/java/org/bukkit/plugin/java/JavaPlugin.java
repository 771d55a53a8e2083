// Stand-in for Bukkit's JavaPlugin: data folder, config.yml, logger and the commands of plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    private static final Map<Class<?>, JavaPlugin> instances = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;
    private boolean enabled;

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        // A class that was never initialised gives null here, whereas Bukkit throws.
        return clazz.cast(instances.get(clazz));
    }

    public void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        instances.put(getClass(), this);
        description.getCommands().forEach((name, settings) ->
                commands.put(name, new PluginCommand(name, settings == null ? null : (String) settings.get("permission"))));
        logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                server.print("[" + record.getLevel() + "] [" + description.getName() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public Server getServer() {
        return server;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /** Copies the jar's config.yml into the data folder, unless one is there already. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            dataFolder.mkdirs();
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                logger.severe("Could not save config.yml: " + e);
            }
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // No defaults are attached here, so keys absent from the file read as null, 0 or false,
        // whereas Bukkit falls back on the jar's config.yml.
        config = FileConfiguration.load(new File(dataFolder, "config.yml"));
    }
}
