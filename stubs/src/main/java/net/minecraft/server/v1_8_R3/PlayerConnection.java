// Stand-in for the v1_8_R3 player connection.
package net.minecraft.server.v1_8_R3;

import stubs.BasePlayer;
import stubs.Connection;

public class PlayerConnection extends Connection {

    public PlayerConnection(BasePlayer player) {
        super(player);
    }

    public void sendPacket(PacketPlayOutPlayerListHeaderFooter packet) {
        // Passes the packet's fields to showTab instead of sending the packet to the client, as
        // the server's connection does.
        showTab(packet.a, packet.b);
    }
}
