/*
 * Static helpers for chat colours and inventory room.
 */
package net.selvalor.monthlycrates.utils;

import java.util.Arrays;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Utils {

    /** Turns & colour codes into colours. */
    public static String fixColor(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /** True when the player's inventory has at least slots empty slots. */
    public static boolean hasAvaliableSlot(Player player, int slots) {
        // getContents shows each empty slot as null, so the nulls are counted; for example, 9
        // empty slots pass slots = 9 and fail 10.
        return Arrays.stream(player.getInventory().getContents()).filter(Objects::isNull).count() >= slots;
    }
}
