package com.github.elvonia.titlewelcomemessage.bukkit.tablist.nms;

import net.minecraft.server.v1_12_R1.IChatBaseComponent;
import net.minecraft.server.v1_12_R1.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Tablist1_12 extends ATablist {

    @Override
    public void send(Player player, String header, String footer) {
        PlayerConnection connection = ((CraftPlayer)player).getHandle().playerConnection;
        // The text is put into JSON without escaping, so quotes, backslashes or newlines in the
        // text can break parsing.
        IChatBaseComponent theader = IChatBaseComponent.ChatSerializer.a("{\"text\": \""+header+"\"}");
        IChatBaseComponent tfooter = IChatBaseComponent.ChatSerializer.a("{\"text\": \""+footer+"\"}");
        // This packet is built empty, and both fields, "a" for the header and "b" for the footer,
        // are filled by reflection.
        PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter();
        setValue(packet, "a", theader);
        setValue(packet, "b", tfooter);
        connection.sendPacket(packet);
    }
}
