/*
 * Shows a header and footer in a player's tab list through the v1_11_R1 server classes: send turns
 * both strings into chat components, puts them in one header-footer packet and writes it to the
 * player's connection.
 */
package com.github.elvonia.titlewelcomemessage.bukkit.tablist.nms;

import com.google.gson.JsonPrimitive;

import net.minecraft.server.v1_11_R1.IChatBaseComponent;
import net.minecraft.server.v1_11_R1.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_11_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Tablist1_11 extends ATablist {

    @Override
    public void send(Player player, String header, String footer) {
        // The cast works only for a CraftPlayer from the same v1_11_R1 package; any other Player
        // throws ClassCastException.
        PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;
        // The text goes in as a quoted JSON string, so quotes, backslashes and line breaks in it
        // stay text.
        IChatBaseComponent theader = IChatBaseComponent.ChatSerializer.a("{\"text\": "+new JsonPrimitive(header)+"}");
        IChatBaseComponent tfooter = IChatBaseComponent.ChatSerializer.a("{\"text\": "+new JsonPrimitive(footer)+"}");
        // The constructor is given only the header, so the footer goes in afterwards through
        // setValue under the name "b".
        PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter(theader);
        setValue(packet, "b", tfooter);
        connection.sendPacket(packet);
    }
}
