// Stand-in for the maker's crankedutils library, which is not served; written from its callers: feedback sounds.
package net.selvalor.crankedutils.utils;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public final class SoundUtils {
    private SoundUtils() {
    }

    public static void tryPlayErrorSound(Player player) {
        player.playSound(player.getLocation(), Sound.NOTE_BASS, 1f, 1f);
    }
}
