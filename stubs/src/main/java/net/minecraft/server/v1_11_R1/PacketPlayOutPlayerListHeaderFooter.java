// Stand-in for the v1_11_R1 tab list packet, with its field names.
package net.minecraft.server.v1_11_R1;

public class PacketPlayOutPlayerListHeaderFooter {

    IChatBaseComponent a;
    IChatBaseComponent b;

    public PacketPlayOutPlayerListHeaderFooter(IChatBaseComponent a) {
        this.a = a;
    }
}
