// Stand-in for the v1_12_R1 tab list packet, with its field names.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutPlayerListHeaderFooter {

    IChatBaseComponent a;
    IChatBaseComponent b;
}
