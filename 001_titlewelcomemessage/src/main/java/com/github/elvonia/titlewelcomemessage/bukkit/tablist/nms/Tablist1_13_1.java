package com.github.elvonia.titlewelcomemessage.bukkit.tablist.nms;

import net.minecraft.server.v1_13_R2.IChatBaseComponent;
import net.minecraft.server.v1_13_R2.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_13_R2.PlayerConnection;

import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Tablist1_13_1 extends ATablist {

    @Override
    public void send(Player player, String header, String footer) {
        PlayerConnection connection = ((CraftPlayer)player).getHandle().playerConnection;
        // The text is put into JSON without escaping, so quotes, backslashes or newlines in it can
        // make parsing fail.
        IChatBaseComponent theader = IChatBaseComponent.ChatSerializer.a("{\"text\": \""+header+"\"}");
        IChatBaseComponent tfooter = IChatBaseComponent.ChatSerializer.a("{\"text\": \""+footer+"\"}");
        // On this server build the packet fields are named "header" and "footer", not "a" and "b".
        PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter();
        setValue(packet, "header", theader);
        setValue(packet, "footer", tfooter);
        connection.sendPacket(packet);
    }
}
