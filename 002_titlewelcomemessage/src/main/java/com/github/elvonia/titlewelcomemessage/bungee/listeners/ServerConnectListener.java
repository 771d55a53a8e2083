package com.github.elvonia.titlewelcomemessage.bungee.listeners;

import com.github.elvonia.titlewelcomemessage.bungee.TWMBungee;
import com.github.elvonia.titlewelcomemessage.bungee.bungeeutil.TitleSender;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ServerConnectListener implements Listener {

    private TWMBungee plugin;

    public ServerConnectListener(TWMBungee main) {
        this.plugin = main;
    }

    @EventHandler
    public void on(ServerConnectedEvent event) {
        ProxiedPlayer player = event.getPlayer();
        String serverName = event.getServer().getInfo().getName();
        // Key comes from the backend name, e.g. server "lobby" reads "titles.lobby-title". A
        // server with no entry leaves title null, so this line throws.
        String title = plugin.getConfig().getString("titles." + serverName + "-title").replaceAll("%player%", player.getName());
        String subTitle = plugin.getConfig().getString("titles." + serverName + "-subtitle").replaceAll("%player%", player.getName());
        // Fires on every backend connect, including the first one after joining the proxy.
        TitleSender.sendFullTitle(player, title, subTitle);
    }

}
