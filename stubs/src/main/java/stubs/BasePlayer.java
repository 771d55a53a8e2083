// Stand-in for the server's player, which each version's CraftPlayer extends: all that the player
// receives is printed, one line each led by the name, and kept in received; after a quit nothing
// more arrives, as a closed connection drops packets.
package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class BasePlayer implements Player {

    public final List<String> received = new ArrayList<>();
    private final String name;
    private final boolean playedBefore;
    private boolean connected = true;

    public BasePlayer(String name, boolean playedBefore) {
        this.name = name;
        this.playedBefore = playedBefore;
    }

    public void receive(String kind, String text) {
        if (connected) {
            String line = name + " " + kind + ": " + text.replace("\n", "\\n");
            received.add(line);
            System.out.println(line);
        }
    }

    public void disconnect() {
        connected = false;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    @Override
    public void sendTitle(String title, String subtitle) {
        receive("title", title + " | " + subtitle);
    }

    @Override
    public void sendMessage(String message) {
        receive("message", message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return Bukkit.getServer().permissions.getOrDefault(name, Collections.emptySet()).contains(permission);
    }
}
