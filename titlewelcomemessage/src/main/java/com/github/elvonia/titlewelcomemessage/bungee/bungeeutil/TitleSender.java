/*
 * Static helpers that turn '&'-coded text into proxy Title objects and send them to one player; a
 * full title goes out as two separate Title sends.
 */
package com.github.elvonia.titlewelcomemessage.bungee.bungeeutil;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class TitleSender {

    public static void sendTitle(ProxiedPlayer player, String title) {
        Title sender = ProxyServer.getInstance().createTitle().title(new TextComponent(color(title)));
        player.sendTitle(sender);
    }

    private static void sendSubtitle(ProxiedPlayer player, String subtitle) {
        Title sender = ProxyServer.getInstance().createTitle().subTitle(new TextComponent(color(subtitle)));
        player.sendTitle(sender);
    }

    public static void sendFullTitle(ProxiedPlayer player, String title, String subtitle) {
        sendTitle(player, title);
        // Subtitle goes second, in its own Title built independently of the first.
        sendSubtitle(player, subtitle);
    }

    /**
     * '&' plus a code character, such as "&a", becomes the section-sign color code the client
     * renders.
     */
    private static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

}
