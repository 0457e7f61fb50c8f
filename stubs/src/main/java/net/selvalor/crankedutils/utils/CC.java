// Stand-in for the maker's crankedutils library, which is not served; written from its callers: chat colours.
package net.selvalor.crankedutils.utils;

import org.bukkit.ChatColor;

public final class CC {
    private CC() {
    }

    /** Turns & colour codes into colours. */
    public static String translate(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
