package org.bukkit;

import java.util.regex.Pattern;

/**
 * Stand-in for the Bukkit API's ChatColor: only the translation of alternate colour codes.
 */
public final class ChatColor {
    /** Turns altColorChar before a colour or format code (0-9, a-f, k-o, r, either case) into §. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "§");
    }
}
