// Stand-in for Minecraft's player connection, which each version's PlayerConnection extends: a tab
// list packet shows its header and footer as the player's.
package stubs;

public class Connection {

    private final BasePlayer player;

    protected Connection(BasePlayer player) {
        this.player = player;
    }

    protected void showTab(Object header, Object footer) {
        player.receive("tab", header + " | " + footer);
    }
}
