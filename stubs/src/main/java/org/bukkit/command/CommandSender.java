// Stand-in for the Bukkit server API (no registry serves it): who sends commands and receives messages.
package org.bukkit.command;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CommandSender {

    private final String name;
    private final PrintStream out;
    private final Set<String> permissions;
    private final List<String> messages = new ArrayList<>();

    /** permissions: null holds every permission, as the console does. */
    public CommandSender(String name, PrintStream out, Set<String> permissions) {
        this.name = name;
        this.out = out;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return permissions == null || permissions.contains(permission);
    }

    /** Prints the message as [NAME] text and keeps it. */
    public void sendMessage(String message) {
        messages.add(message);
        out.println("[" + name + "] " + message);
    }

    public List<String> getMessages() {
        return messages;
    }

    protected PrintStream out() {
        return out;
    }
}
