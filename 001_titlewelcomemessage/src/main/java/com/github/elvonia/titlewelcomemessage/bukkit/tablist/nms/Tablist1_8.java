package com.github.elvonia.titlewelcomemessage.bukkit.tablist.nms;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Tablist1_8 extends ATablist {

    @Override
    public void send(Player player, String header, String footer) {
        PlayerConnection connection = ((CraftPlayer)player).getHandle().playerConnection;
        // The text is put into JSON without escaping, so quotes, backslashes or newlines in the
        // text can break parsing.
        IChatBaseComponent theader = IChatBaseComponent.ChatSerializer.a("{\"text\": \""+header+"\"}");
        IChatBaseComponent tfooter = IChatBaseComponent.ChatSerializer.a("{\"text\": \""+footer+"\"}");
        // The header goes in through the constructor; the footer is written to field "b" by
        // reflection.
        PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter(theader);
        setValue(packet, "b", tfooter);
        connection.sendPacket(packet);
    }
}
