// Stand-in for the Bukkit API of a Minecraft server, which is not served: colour codes in chat text.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {
    public static final char COLOR_CHAR = '\u00A7';
    private static final Pattern STRIP_COLOR = Pattern.compile(COLOR_CHAR + "[0-9A-FK-OR]", Pattern.CASE_INSENSITIVE);

    private ChatColor() {
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Unlike Bukkit, &B stays upper case here, giving §B, not §b.
        return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9A-Fa-fK-Ok-oRr])")
                .matcher(textToTranslate).replaceAll(String.valueOf(COLOR_CHAR));
    }

    public static String stripColor(String input) {
        return input == null ? null : STRIP_COLOR.matcher(input).replaceAll("");
    }
}
