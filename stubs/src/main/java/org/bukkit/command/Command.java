// Stand-in for Bukkit's Command: its name, permission and permission message.
package org.bukkit.command;

public class Command {

    private final String name;
    private final String permission;
    private String permissionMessage;

    protected Command(String name, String permission) {
        this.name = name;
        this.permission = permission;
    }

    public String getName() {
        return name;
    }

    public void setPermissionMessage(String permissionMessage) {
        this.permissionMessage = permissionMessage;
    }

    /** Sends the permission message and answers false when the sender lacks the permission. */
    public boolean testPermission(CommandSender sender) {
        if (permission == null || sender.hasPermission(permission)) {
            return true;
        }
        // An empty permission message is still sent here, while Bukkit sends nothing for one.
        sender.sendMessage(permissionMessage == null ? "You do not have permission to perform this command." : permissionMessage);
        return false;
    }
}
