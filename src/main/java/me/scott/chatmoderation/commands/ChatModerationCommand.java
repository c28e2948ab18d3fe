/*
 * Handles the chatmoderation command for players who hold CONFIG_RELOAD_PERMISSION. With exactly
 * one argument, info lists the plugin version and the on or off state of the Utils feature flags,
 * and reload re-reads config.yml through the plugin instance.
 */
package me.scott.chatmoderation.commands;

import static me.scott.chatmoderation.utils.Utils.*;

import me.scott.chatmoderation.ChatModeration;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChatModerationCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (player.hasPermission(CONFIG_RELOAD_PERMISSION)) {
                // Any argument count other than one prints CONFIG_USAGE. A single argument that is
                // neither info nor reload, compared ignoring case, gets no reply at all.
                if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("info")) {
                        player.sendMessage("");
                        player.sendMessage(PREFIX + " §7This server is using §cChatModeration §7plugin§8.");
                        player.sendMessage(PREFIX + " §7Plugin version§8: §c" + PLUGIN_VERSION + " §7by §cExampledev§8.");
                        player.sendMessage(PREFIX + " §7Features enabled§8:");
                        player.sendMessage(PREFIX + " §7AntiSpam§8: " + (SPAM_ENABLED ? "§a§lENABLED" : "§c§lDISABLED"));
                        player.sendMessage(PREFIX + " §7ChatClear§8: " + (CHATCLEAR_ENABLED ? "§a§lENABLED" : "§c§lDISABLED"));
                        player.sendMessage(PREFIX + " §7Filter§8: " + (FILTER_ENABLED ? "§a§lENABLED" : "§c§lDISABLED"));
                        player.sendMessage(PREFIX + " §7AntiAdvertising§8: " + (ANTIADV_ENABLED ? "§a§lENABLED" : "§c§lDISABLED"));
                        player.sendMessage(PREFIX + " §7Have fun while using this plugin§8!");
                        player.sendMessage("");
                    } else if (args[0].equalsIgnoreCase("reload")) {
                        try {
                            // getInstance is only set once onEnable has run, so this path relies
                            // on the plugin being enabled.
                            ChatModeration.getInstance().reloadConfig();
                            player.sendMessage(CONFIG_RELOADED);
                        } catch (Exception e) {
                            player.sendMessage(CONFIG_RELOAD_FAILED);
                            // When CONFIG_IF_FAILED_CREATE is set, a failed reload falls back to
                            // createConfiguration. That call does not overwrite an existing file,
                            // and if it fails it can disable the plugin or stop the server.
                            if (CONFIG_IF_FAILED_CREATE) {
                                ChatModeration.getInstance().createConfiguration();
                            }
                        }
                    }
                } else {
                    player.sendMessage(CONFIG_USAGE);
                }
            } else {
                player.sendMessage(NOPERMISSION);
            }
        } else {
            sender.sendMessage(NOPLAYER);
        }
        // Returns true even when usage or a refusal was sent, so Bukkit prints no usage text of
        // its own.
        return true;
    }
}
