// Stand-in for the v1_13_R1 server: its package names the version.
package org.bukkit.craftbukkit.v1_13_R1;

public class CraftServer extends org.bukkit.Server {
}
