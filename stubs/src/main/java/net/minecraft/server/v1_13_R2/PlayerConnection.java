// Stand-in for the v1_13_R2 player connection.
package net.minecraft.server.v1_13_R2;

import stubs.BasePlayer;
import stubs.Connection;

public class PlayerConnection extends Connection {

    public PlayerConnection(BasePlayer player) {
        super(player);
    }

    public void sendPacket(PacketPlayOutPlayerListHeaderFooter packet) {
        // Passes the packet's fields to showTab instead of sending the packet to the client, as
        // the server's connection does.
        showTab(packet.header, packet.footer);
    }
}
