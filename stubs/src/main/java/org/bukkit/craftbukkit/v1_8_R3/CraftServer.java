// Stand-in for the v1_8_R3 server: its package names the version.
package org.bukkit.craftbukkit.v1_8_R3;

public class CraftServer extends org.bukkit.Server {
}
