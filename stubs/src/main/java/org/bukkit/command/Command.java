package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's plug-in command: a command that plugin.yml declares, run by its
 * executor. A command without executor does nothing.
 */
public class Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void execute(CommandSender sender, String label, String[] args) {
        if (executor != null) {
            executor.onCommand(sender, this, label, args);
        }
    }
}
