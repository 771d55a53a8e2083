/*
 * Reloads the plugin's config and license file whenever the proxy itself is reloaded.
 */
package com.github.elvonia.titlewelcomemessage.bungee.listeners;

import com.github.elvonia.titlewelcomemessage.bungee.TWMBungee;

import net.md_5.bungee.api.event.ProxyReloadEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ProxyReloadListener implements Listener {

	private TWMBungee plugin;

	public ProxyReloadListener(TWMBungee main) {
		plugin = main;
	}

	@EventHandler
	public void on(ProxyReloadEvent event) {
		plugin.reload();
	}
}
