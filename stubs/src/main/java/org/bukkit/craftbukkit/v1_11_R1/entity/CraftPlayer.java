// Stand-in for a v1_11_R1 player, which also stands for its server-side entity (getHandle).
package org.bukkit.craftbukkit.v1_11_R1.entity;

import net.minecraft.server.v1_11_R1.PlayerConnection;

import stubs.BasePlayer;

public class CraftPlayer extends BasePlayer {

    public final PlayerConnection playerConnection = new PlayerConnection(this);

    public CraftPlayer(String name, boolean playedBefore) {
        super(name, playedBefore);
    }

    public CraftPlayer getHandle() {
        return this;
    }
}
