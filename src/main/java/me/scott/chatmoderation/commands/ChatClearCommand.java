/*
 * Handles the clear-chat command for players who hold CHATCLEAR_PERMISSION, and announces who
 * cleared the chat. Any arguments become the stated reason, and the reason-less broadcast is used
 * when there are none.
 */
package me.scott.chatmoderation.commands;

import static me.scott.chatmoderation.utils.Utils.*;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Clears chat by sending CHATCLEAR_PLACEHOLDER CHATCLEAR_LINES times to every online player (with
 * the bypass enabled, to those without its permission), then broadcasting a notice. Only players
 * can run it.
 */
public class ChatClearCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and other non-player senders get NOPLAYER, and nothing is cleared.
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (player.hasPermission(CHATCLEAR_PERMISSION)) {
                if (args.length != 0) {
                    // Rebuilds the reason by appending each argument followed by one space. For
                    // the arguments spam and again, the loop leaves "spam again " with a trailing
                    // space, and the result is then passed to removeLastChar.
                    String argsInput = "";
                    for (String arg : args) {
                        argsInput = argsInput + arg + " ";
                    }
                    argsInput = removeLastChar(argsInput);
                    // The bypass check applies to each recipient: a player with the bypass
                    // permission keeps their chat, and the notice is broadcast to everyone.
                    if (CHATCLEAR_BYPASS_ENABLED) {
                        // The outer loop runs CHATCLEAR_LINES times, and each pass covers every
                        // online player, so each recipient gets that many placeholder lines. With
                        // 100 lines and 10 players, that is 1000 sends. A value of zero or less
                        // sends nothing, but the notice is still broadcast.
                        for (int i = 0; i < CHATCLEAR_LINES; i++) {
                            Bukkit.getOnlinePlayers().forEach(entity -> {
                                if (!entity.hasPermission(CHATCLEAR_BYPASS_PERMISSION)) {
                                    entity.sendMessage(CHATCLEAR_PLACEHOLDER);
                                }
                            });
                        }
                        // %player% is replaced first, and then %reason% is replaced with the
                        // joined arguments. A reason that itself contains %player% is therefore
                        // left as typed.
                        Bukkit.broadcastMessage(CHATCLEAR_WITHREASON.replace("%player%", player.getName()).replace("%reason%", argsInput));
                    } else {
                        for (int i = 0; i < CHATCLEAR_LINES; i++) {
                            Bukkit.getOnlinePlayers().forEach(entity -> {
                                entity.sendMessage(CHATCLEAR_PLACEHOLDER);
                            });
                        }
                        Bukkit.broadcastMessage(CHATCLEAR_WITHREASON.replace("%player%", player.getName()).replace("%reason%", argsInput));
                    }
                } else {
                    if (CHATCLEAR_BYPASS_ENABLED) {
                        for (int i = 0; i < CHATCLEAR_LINES; i++) {
                            Bukkit.getOnlinePlayers().forEach(entity -> {
                                if (!entity.hasPermission(CHATCLEAR_BYPASS_PERMISSION)) {
                                    entity.sendMessage(CHATCLEAR_PLACEHOLDER);
                                }
                            });
                        }
                    } else {
                        for (int i = 0; i < CHATCLEAR_LINES; i++) {
                            Bukkit.getOnlinePlayers().forEach(entity -> {
                                entity.sendMessage(CHATCLEAR_PLACEHOLDER);
                            });
                        }
                    }
                    // Only %player% is substituted here, since there is no reason text to insert.
                    Bukkit.broadcastMessage(CHATCLEAR_NOREASON.replace("%player%", player.getName()));
                }
            } else {
                player.sendMessage(NOPERMISSION);
            }
        } else {
            sender.sendMessage(NOPLAYER);
        }
        // Always returns true, so Bukkit never adds the plugin.yml usage message, not even after a
        // permission or sender refusal.
        return true;
    }
}
