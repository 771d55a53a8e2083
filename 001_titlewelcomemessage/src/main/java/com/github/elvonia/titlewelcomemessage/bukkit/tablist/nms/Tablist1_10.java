package com.github.elvonia.titlewelcomemessage.bukkit.tablist.nms;

import net.minecraft.server.v1_10_R1.IChatBaseComponent;
import net.minecraft.server.v1_10_R1.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_10_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Tablist1_10 extends ATablist {

    @Override
    public void send(Player player, String header, String footer) {
        PlayerConnection connection = ((CraftPlayer)player).getHandle().playerConnection;
        // The text is put into JSON without escaping, so a quote, backslash or raw newline in the
        // header can break parsing.
        IChatBaseComponent theader = IChatBaseComponent.ChatSerializer.a("{\"text\": \""+header+"\"}");
        IChatBaseComponent tfooter = IChatBaseComponent.ChatSerializer.a("{\"text\": \""+footer+"\"}");
        // Here the header goes in through the constructor and the footer is set by reflection on
        // field "b".
        PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter(theader);
        setValue(packet, "b", tfooter);
        connection.sendPacket(packet);
    }
}
