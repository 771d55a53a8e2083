// Stand-in for the v1_13_R2 tab list packet, with its field names.
package net.minecraft.server.v1_13_R2;

public class PacketPlayOutPlayerListHeaderFooter {

    IChatBaseComponent header;
    IChatBaseComponent footer;
}
