/*
 * Holds the plugin's settings as static constants, each read from the main plugin's configuration
 * when the class is first initialized. The plugin instance and its loaded configuration must
 * therefore exist before any code touches Utils. Message strings have '&' color codes translated,
 * and then %prefix% is replaced by the already translated PREFIX; most permissions, switches and
 * counts are read as they are. Because the fields are final and set once, later changes to the
 * configuration do not reach the strings, booleans and numbers here. A small string helper drops a
 * trailing character.
 */
package me.scott.chatmoderation.utils;

import java.util.List;

import me.scott.chatmoderation.ChatModeration;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class Utils {
    /**
     * Static initializers run from top to bottom, so this field must come first, and loading Utils
     * depends on ChatModeration.getInstance() already returning the running plugin.
     */
    static FileConfiguration configuration = ChatModeration.getInstance().configuration;

    public final static String PLUGIN_VERSION = "1.0-SNAPSHOT";

    /**
     * Must stay above every field that substitutes it, since Java rejects a forward reference to a
     * static field from an earlier initializer.
     */
    public static final String PREFIX = ChatColor.translateAlternateColorCodes('&', configuration.getString("General.Prefix"));
    /**
     * Color codes are translated before %prefix% is replaced, so "&c%prefix% denied" becomes a red
     * code, then the prefix text, then " denied".
     */
    public static final String NOPERMISSION = ChatColor.translateAlternateColorCodes('&', configuration.getString("General.NoPermission")).replace("%prefix%", PREFIX);
    public static final String NOPLAYER = ChatColor.translateAlternateColorCodes('&', configuration.getString("General.NoPlayer")).replace("%prefix%", PREFIX);

    public static final String CONFIG_RELOADED = ChatColor.translateAlternateColorCodes('&', configuration.getString("General.Config.Reloaded")).replace("%prefix%", PREFIX);
    public static final String CONFIG_RELOAD_FAILED = ChatColor.translateAlternateColorCodes('&', configuration.getString("General.Config.Failed")).replace("%prefix%", PREFIX);
    public static final String CONFIG_USAGE = ChatColor.translateAlternateColorCodes('&', configuration.getString("General.Config.Usage")).replace("%prefix%", PREFIX);
    public static final String CONFIG_RELOAD_PERMISSION = configuration.getString("General.Config.Permission");
    /**
     * getBoolean yields false for a missing key, so every switch in this class defaults to off.
     */
    public static final boolean CONFIG_IF_FAILED_CREATE = configuration.getBoolean("General.Config.Create");

    public static final boolean SPAM_ENABLED = configuration.getBoolean("Spam.Enabled");
    /**
     * The spam cooldown in seconds; the chat listener schedules it as SPAM_TIME * 20 ticks. A
     * missing key gives 0, so the cooldown ends on the next tick.
     */
    public static final Integer SPAM_TIME = configuration.getInt("Spam.Time");
    public static final String SPAM_MESSAGE = ChatColor.translateAlternateColorCodes('&', configuration.getString("Spam.Message")).replace("%prefix%", PREFIX);
    public static final boolean SPAM_BYPASS_ENABLED = configuration.getBoolean("Spam.Bypass.Enabled");
    /**
     * Unlike the other permission keys, this value passes through '&' color translation before it
     * is used in permission checks.
     */
    public static final String SPAM_BYPASS_PERMISSION = ChatColor.translateAlternateColorCodes('&', configuration.getString("Spam.Bypass.Permission"));

    public static final boolean CHATCLEAR_ENABLED = configuration.getBoolean("ChatClear.Enabled");
    public static final String CHATCLEAR_PERMISSION = configuration.getString("ChatClear.Permission");
    /**
     * getInt yields 0 for a missing key.
     */
    public static final Integer CHATCLEAR_LINES = configuration.getInt("ChatClear.Lines");
    /**
     * Colors are translated, but no %prefix% substitution is applied.
     */
    public static final String CHATCLEAR_PLACEHOLDER = ChatColor.translateAlternateColorCodes('&', configuration.getString("ChatClear.Placeholder"));
    public static final String CHATCLEAR_WITHREASON =  ChatColor.translateAlternateColorCodes('&', configuration.getString("ChatClear.Reason")).replace("%prefix%", PREFIX);
    public static final String CHATCLEAR_NOREASON = ChatColor.translateAlternateColorCodes('&', configuration.getString("ChatClear.NoReason")).replace("%prefix%", PREFIX);
    public static final boolean CHATCLEAR_BYPASS_ENABLED = configuration.getBoolean("ChatClear.Bypass.Enabled");
    public static final String CHATCLEAR_BYPASS_PERMISSION = configuration.getString("ChatClear.Bypass.Permission");

    public static final boolean FILTER_ENABLED = configuration.getBoolean("Filter.Enabled");
    public static final String FILTER_MESSAGE = ChatColor.translateAlternateColorCodes('&', configuration.getString("Filter.Message")).replace("%prefix%", PREFIX);
    public static final boolean FILTER_NOTIFY_ENABLED = configuration.getBoolean("Filter.Notify.Enabled");
    public static final String FILTER_NOTIFY_PERMISSION = configuration.getString("Filter.Notify.Permission");
    public static final String FILTER_NOTIFY_MESSAGE = ChatColor.translateAlternateColorCodes('&', configuration.getString("Filter.Notify.Message")).replace("%prefix%", PREFIX);
    public static final boolean FILTER_BYPASS_ENABLED = configuration.getBoolean("Filter.Bypass.Enabled");
    public static final String FILTER_BYPASS_PERMISSION = configuration.getString("Filter.Bypass.Permission");
    /**
     * The chat listener compares each space-separated token to these entries without regard to
     * case; an empty list blocks nothing.
     */
    public static final List<String> FILTER_WORDS = configuration.getStringList("Filter.Words");

    public static final boolean ANTIADV_ENABLED = configuration.getBoolean("AntiAdvertising.Enabled");
    public static final String ANTIADV_MESSAGE = ChatColor.translateAlternateColorCodes('&', configuration.getString("AntiAdvertising.Message")).replace("%prefix%", PREFIX);
    public static final boolean ANTIADV_NOTIFY_ENABLED = configuration.getBoolean("AntiAdvertising.Notify.Enabled");
    public static final String ANTIADV_NOTIFY_PERMISSION = configuration.getString("AntiAdvertising.Notify.Permission");
    public static final String ANTIADV_NOTIFY_MESSAGE = ChatColor.translateAlternateColorCodes('&', configuration.getString("AntiAdvertising.Notify.Message")).replace("%prefix%", PREFIX);
    public static final boolean ANTIADV_BYPASS_ENABLED = configuration.getBoolean("AntiAdvertising.Bypass.Enabled");
    public static final String ANTIADV_BYPASS_PERMISSION = configuration.getString("AntiAdvertising.Bypass.Permission");

    /**
     * Returns null for null or empty input, and otherwise the string without its last character,
     * so "abc" gives "ab" and "a" gives the empty string.
     */
    public static String removeLastChar(String s) {
        return (s == null || s.length() == 0) ? null : (s.substring(0, s.length() - 1));
    }
}
