// A plain stand-in for the bStats metrics client: no metrics service can be reached here, so it
// sends nothing.
package com.github.elvonia.titlewelcomemessage.other.metrics.bungeecord;

import net.md_5.bungee.api.plugin.Plugin;

public class MetricsLite {

    /**
     * The constructor keeps nothing from the plugin and starts nothing.
     */
    public MetricsLite(Plugin plugin) {
    }
}
