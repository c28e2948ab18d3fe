package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API's Player: a name and the permissions given at join. A message to
 * the player is printed as "[NAME] message".
 */
public class Player implements CommandSender {
    private final String name;
    private final Set<String> permissions;
    private final PrintStream out;

    public Player(String name, Set<String> permissions, PrintStream out) {
        this.name = name;
        this.permissions = permissions;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String node) {
        return permissions.contains(node);
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }
}
