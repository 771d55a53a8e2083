/*
 * Shows a header and footer in a player's tab list through the v1_13_R2 server classes: send turns
 * both strings into chat components, puts them in one header-footer packet and writes it to the
 * player's connection.
 */
package com.github.elvonia.titlewelcomemessage.bukkit.tablist.nms;

import com.google.gson.JsonPrimitive;

import net.minecraft.server.v1_13_R2.IChatBaseComponent;
import net.minecraft.server.v1_13_R2.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_13_R2.PlayerConnection;

import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Tablist1_13_1 extends ATablist {

    @Override
    public void send(Player player, String header, String footer) {
        // The cast works only for a CraftPlayer from the same v1_13_R2 package; any other Player
        // throws ClassCastException.
        PlayerConnection connection = ((CraftPlayer)player).getHandle().playerConnection;
        // The text goes in as a quoted JSON string, so quotes, backslashes and line breaks in it
        // stay text.
        IChatBaseComponent theader = IChatBaseComponent.ChatSerializer.a("{\"text\": "+new JsonPrimitive(header)+"}");
        IChatBaseComponent tfooter = IChatBaseComponent.ChatSerializer.a("{\"text\": "+new JsonPrimitive(footer)+"}");
        // The packet is built empty, and setValue is given the names "header" and "footer" here
        // rather than the "a" and "b" the other send methods use.
        PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter();
        setValue(packet, "header", theader);
        setValue(packet, "footer", tfooter);
        connection.sendPacket(packet);
    }
}
