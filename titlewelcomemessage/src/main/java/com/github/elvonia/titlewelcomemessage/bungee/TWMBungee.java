/*
 * Runs the proxy plugin: on enable it loads the YAML config, registers the listeners and commands,
 * then logs a startup banner and optionally checks for updates. The loaded Configuration is shared
 * state that every listener, the Tablist and the reload command read through getConfig, so
 * loadConfiguration must run before anything reads it. reload refreshes that config and the
 * license file when the reload command or the proxy's reload event fires.
 */
package com.github.elvonia.titlewelcomemessage.bungee;

import com.github.elvonia.titlewelcomemessage.bungee.bungeeutil.Tablist;
import com.github.elvonia.titlewelcomemessage.bungee.commands.ReloadCommand;
import com.github.elvonia.titlewelcomemessage.bungee.commands.TitleSendCommand;
import com.github.elvonia.titlewelcomemessage.bungee.listeners.ProxyJoinListener;
import com.github.elvonia.titlewelcomemessage.bungee.listeners.ProxyReloadListener;
import com.github.elvonia.titlewelcomemessage.bungee.listeners.ServerConnectListener;
import com.github.elvonia.titlewelcomemessage.bungee.listeners.TablistListener;
import com.github.elvonia.titlewelcomemessage.other.LicenseTXT;
import com.github.elvonia.titlewelcomemessage.other.UpdateCheckerBungee;
import com.github.elvonia.titlewelcomemessage.other.metrics.bungeecord.MetricsLite;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class TWMBungee extends Plugin {

	private File file;
	private Configuration config;
	private LicenseTXT license;
	private Tablist tablist;

	@Override
	public void onEnable() {
		// Metrics
		new MetricsLite(this);
		// Must run before titleListener() below, which reads the config to decide which title
		// listener to register.
		loadConfiguration();
		// register listeners and commands
		getProxy().getPluginManager().registerListener(this, new TablistListener(this));
		// Listeners only call getTablist when events arrive, so tablist can be assigned a few
		// lines later.
		getProxy().getPluginManager().registerListener(this, titleListener());
		getProxy().getPluginManager().registerListener(this, new ProxyReloadListener(this));
		getProxy().getPluginManager().registerCommand(this, new ReloadCommand(this));
		getProxy().getPluginManager().registerCommand(this, new TitleSendCommand(this));
		license = new LicenseTXT(getDataFolder());
		tablist = new Tablist(this);
		// Takes the third colon-separated field of the proxy version string for the banner.
		String mcversion = getProxy().getVersion().split(":")[2];
		getLogger().info(color("\n"
				+ "&2  _________          ____  __ \n"
				+ "&2 |__   __\\ \\        / /  \\/  |\n"
				+ "&2    | |   \\ \\  /\\  / /| \\  / |   &3Developer: &9ExampleDev\n"
				+ "&2    | |    \\ \\/  \\/ / | |\\/| |   &aStable version: &6" + getDescription().getVersion() + "\n"
				+ "&2    | |     \\  /\\  /  | |  | |   &3Plugin running on " + getEnivorment() + " version: " + mcversion + "\n"
				+ "&2    |_|      \\/  \\/   |_|  |_|\n"));
		// The update check runs only when update-check is true; a missing key reads as false.
		if (getConfig().getBoolean("update-check")) {
			UpdateCheckerBungee check = new UpdateCheckerBungee(this, 57500, "titlewelcomemsg.updatechecking");
			check.fetch();
		}
	}

	@Override
	public void onDisable() {
		getLogger().info("Plugin disabled!");
	}

	private void loadConfiguration() {
		if (!getDataFolder().exists()) {
			getDataFolder().mkdirs();
		}
		// The bundled bungeeConfig.yml is copied only when config.yml is absent, so an edited file
		// is never overwritten.
		file = new File(getDataFolder(), File.separator + "config.yml");
		if (!file.exists()) {
			try (InputStream in = getResourceAsStream("bungeeConfig.yml")) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		reloadConfig();
	}

	private void reloadConfig() {
		try {
			// If loading throws, config keeps its previous value, which is null on the very first
			// load.
			config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Listeners and commands are not registered again, so the title listener picked at enable
	 * stays in use; running tablist tasks keep the lists they read when scheduled.
	 */
	public void reload() {
		reloadConfig();
		license.reloadFile();
	}

	public Configuration getConfig() {
		return config;
	}

	public String color(String t) {
		return ChatColor.translateAlternateColorCodes('&', t);
	}

	public Tablist getTablist() {
		return tablist;
	}

	/**
	 * Probes for marker classes in order, and the first one found names the platform; BungeeCord
	 * is the fallback when neither exists.
	 */
	private String getEnivorment() {
		try {
			Class.forName("com.github.elvonia.proxymc.defcmds.CommandFind");
			return "ProxyMC";
		} catch (ClassNotFoundException exc) {
			try {
				Class.forName("io.github.waterfallmc.waterfall.conf.WaterfallConfiguration");
				return "Waterfall";
			} catch (ClassNotFoundException e) {
				return "BungeeCord";
			}
		}
	}
	
	private Listener titleListener() {
		// The choice is made once at enable: with the flag on, titles come per server; otherwise
		// ProxyJoinListener shows one title for the default server.
		if (getConfig().getBoolean("diff-titles-on-each-server")) {
			return new ServerConnectListener(this);
		}
		return new ProxyJoinListener(this);
	}
}
