/*
 * Handles each async chat event in three checks that all read static settings from Utils. The
 * message is split on spaces and matched against the word list, then scanned for domain-like
 * substrings, then put through a per-player spam cooldown. A blocked message is cancelled, its
 * sender gets the matching notice, and online players holding the notify permission are told. The
 * cooldown list is static state shared by all events: it is filled here and emptied by delayed
 * scheduler tasks. An Exception thrown anywhere in the handler is caught and reported as a console
 * banner.
 */
package me.scott.chatmoderation.listeners;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.scott.chatmoderation.ChatModeration;
import me.scott.chatmoderation.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Chat moderation in a fixed order: word filter, then the advertising check, then the spam
 * cooldown. A filter or advertising hit returns early, so a blocked message never starts a
 * cooldown.
 */
public class AsyncPlayerChatListener implements Listener {
    /**
     * Players whose last allowed message started a cooldown. Entries are added by the chat handler
     * on async chat threads and removed by a scheduled task on the main thread, so the list is
     * synchronized.
     */
    private final static List<Player> coolDown = Collections.synchronizedList(new ArrayList<>());

    @EventHandler
    public void onAsyncPlayerChat(final AsyncPlayerChatEvent event) {
        try {
            final Player player = event.getPlayer();
            final String message = event.getMessage();
            // The split is on single spaces only, so a blocked word followed by punctuation, such
            // as "bad!", is a different token and does not match "bad".
            final String[] words = message.split(" ");

            if (Utils.FILTER_ENABLED) {
                for (String word : words) {
                    for (String blockedWord : Utils.FILTER_WORDS) {
                        // Each whole token is matched without regard to case: with blocked word
                        // "bad", the message "so BAD now" gives the token "BAD", which matches.
                        if (word.equalsIgnoreCase(blockedWord)) {
                            // With bypass turned off nobody is exempt; with it on, only players
                            // lacking the bypass permission are blocked, and a permitted player's
                            // scan simply goes on.
                            if (!Utils.FILTER_BYPASS_ENABLED) {
                                event.setCancelled(true);
                                player.sendMessage(Utils.FILTER_MESSAGE);
                                if (Utils.FILTER_NOTIFY_ENABLED) {
                                    // Only %player% is filled in, so this notice does not carry
                                    // the message text.
                                    Bukkit.getOnlinePlayers().forEach(it -> {
                                        if (it.hasPermission(Utils.FILTER_NOTIFY_PERMISSION)) {
                                            it.sendMessage(Utils.FILTER_NOTIFY_MESSAGE
                                                    .replace("%player%", player.getName()));
                                        }
                                    });
                                }
                                // Returning on the first hit stops the scan, so one message sends
                                // at most one notice.
                                return;
                            } else {
                                if (!player.hasPermission(Utils.FILTER_BYPASS_PERMISSION)) {
                                    event.setCancelled(true);
                                    player.sendMessage(Utils.FILTER_MESSAGE);
                                    if (Utils.FILTER_NOTIFY_ENABLED) {
                                        Bukkit.getOnlinePlayers().forEach(it -> {
                                            if (it.hasPermission(Utils.FILTER_NOTIFY_PERMISSION)) {
                                                it.sendMessage(Utils.FILTER_NOTIFY_MESSAGE
                                                        .replace("%player%", player.getName()));
                                            }
                                        });
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            if (Utils.ANTIADV_ENABLED) {
                // The message is lowercased and checked for any of these substrings anywhere in
                // it, so "Example.COM" and "my.network" both match, as do bracketed dots like
                // "[.]".
                if (message.toLowerCase().contains(".tv") || message.toLowerCase().contains(".de")
                 || message.toLowerCase().contains(".net") || message.toLowerCase().contains(".xyz")
                 || message.toLowerCase().contains(".eu") || message.toLowerCase().contains(".ga")
                 || message.toLowerCase().contains(".com") || message.toLowerCase().contains(".tech")
                 || message.toLowerCase().contains("[.]") || message.toLowerCase().contains("(.)")
                 || message.toLowerCase().contains("<.>")) {
                    // As with the filter, a cancelled advertisement returns before the spam check,
                    // so it starts no cooldown.
                    if (!Utils.ANTIADV_BYPASS_ENABLED) {
                        event.setCancelled(true);
                        player.sendMessage(Utils.ANTIADV_MESSAGE);
                        if (Utils.ANTIADV_NOTIFY_ENABLED) {
                            Bukkit.getOnlinePlayers().forEach(it -> {
                                if (it.hasPermission(Utils.ANTIADV_NOTIFY_PERMISSION)) {
                                    // Unlike the filter notice, this one includes the raw message
                                    // through %message% as well as the sender's name.
                                    it.sendMessage(Utils.ANTIADV_NOTIFY_MESSAGE
                                            .replace("%message%", event.getMessage())
                                            .replace("%player%", player.getName()));
                                }
                            });
                        }
                        return;
                    } else {
                        if (!player.hasPermission(Utils.ANTIADV_BYPASS_PERMISSION)) {
                            event.setCancelled(true);
                            player.sendMessage(Utils.ANTIADV_MESSAGE);
                            if (Utils.ANTIADV_NOTIFY_ENABLED) {
                                Bukkit.getOnlinePlayers().forEach(it -> {
                                    if (it.hasPermission(Utils.ANTIADV_NOTIFY_PERMISSION)) {
                                        it.sendMessage(Utils.ANTIADV_NOTIFY_MESSAGE
                                                .replace("%message%", event.getMessage())
                                                .replace("%player%", player.getName()));
                                    }
                                });
                            }
                            return;
                        }
                    }
                }
            }

            // A player who is not already cooling down has this message allowed and starts a
            // cooldown; a player already in the list skips this block and is cancelled below.
            if (Utils.SPAM_ENABLED && !coolDown.contains(player)) {
                if (!Utils.SPAM_BYPASS_ENABLED) {
                    coolDown.add(player);
                    // Removal runs on the main thread after SPAM_TIME*20 ticks, at the nominal 20
                    // ticks per second; a SPAM_TIME of 3 gives 60 ticks.
                    Bukkit.getScheduler().runTaskLater(ChatModeration.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            coolDown.remove(player);
                        }
                    }, Utils.SPAM_TIME*20);
                    // Returning here keeps the check below from cancelling the very message that
                    // started the cooldown.
                    return;
                } else {
                    // A player with the bypass permission never enters the list and falls through
                    // to the check below, which finds nothing.
                    if (!player.hasPermission(Utils.SPAM_BYPASS_PERMISSION)) {
                        coolDown.add(player);
                        Bukkit.getScheduler().runTaskLater(ChatModeration.getInstance(), new Runnable() {
                            @Override
                            public void run() {
                                coolDown.remove(player);
                            }
                        }, Utils.SPAM_TIME*20);
                        return;
                    }
                }
            }
            // Cancelling here neither restarts nor extends the cooldown, because no new removal
            // task is scheduled.
            if (coolDown.contains(player)) {
                event.setCancelled(true);
                player.sendMessage(Utils.SPAM_MESSAGE);
            }
        } catch (Exception exception) {
            // After an exception the event stays as it stood, so the message is cancelled only if
            // a check had already cancelled it; the banner time uses the default locale's
            // SimpleDateFormat pattern.
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
            Bukkit.getConsoleSender().sendMessage("");
            Bukkit.getConsoleSender().sendMessage("§4§lCRITICAL§8: §cAPCL §8- §4Error Occured §8- §c"+simpleDateFormat.format(date));
            Bukkit.getConsoleSender().sendMessage("§4§lCRITICAL§8: §cThis error should NOT be your fault.");
            Bukkit.getConsoleSender().sendMessage("§4§lCRITICAL§8: §cNevertheless check your configuration file.");
            Bukkit.getConsoleSender().sendMessage("§4§lCRITICAL§8: §cYou may report this error to the plugin developer.");
            Bukkit.getConsoleSender().sendMessage("");
        }
    }
}
