package com.github.elvonia.titlewelcomemessage.bungee.listeners;

import com.github.elvonia.titlewelcomemessage.bungee.TWMBungee;
import com.github.elvonia.titlewelcomemessage.bungee.bungeeutil.TitleSender;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ProxyJoinListener implements Listener {

    private TWMBungee plugin;

    public ProxyJoinListener(TWMBungee plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onServerConnect(ServerConnectEvent event) {
        ProxiedPlayer player = event.getPlayer();
        // Both keys must exist: a missing key makes getString return null and this line throws.
        // replaceAll treats "%player%" as a regex and the name as a replacement string.
        String title = plugin.getConfig().getString("title-on-proxy-connect").replaceAll("%player%", player.getName());
        String subTitle = plugin.getConfig().getString("subtitle-on-proxy-connect").replaceAll("%player%", player.getName());
        // Only the first connect after joining the proxy shows this title; server switches are
        // skipped.
        if (event.getReason().equals(ServerConnectEvent.Reason.JOIN_PROXY)) {
            TitleSender.sendFullTitle(player, title, subTitle);
        }
    }

}
