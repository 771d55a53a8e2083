package com.github.elvonia.titlewelcomemessage.bukkit.tablist.nms;

import net.minecraft.server.v1_13_R1.IChatBaseComponent;
import net.minecraft.server.v1_13_R1.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_13_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_13_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Tablist1_13 extends ATablist {

    @Override
    public void send(Player player, String header, String footer) {
        PlayerConnection connection = ((CraftPlayer)player).getHandle().playerConnection;
        // The text is put into JSON without escaping, so quotes, backslashes or newlines in the
        // text can make parsing fail.
        IChatBaseComponent theader = IChatBaseComponent.ChatSerializer.a("{\"text\": \""+header+"\"}");
        IChatBaseComponent tfooter = IChatBaseComponent.ChatSerializer.a("{\"text\": \""+footer+"\"}");
        // The packet is built empty, and the header and footer are set by reflection on fields "a"
        // and "b".
        PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter();
        setValue(packet, "a", theader);
        setValue(packet, "b", tfooter);
        connection.sendPacket(packet);
    }
}
