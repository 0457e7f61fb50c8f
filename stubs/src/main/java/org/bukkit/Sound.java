// Stand-in for the Bukkit API of a Minecraft server, which is not served: the 1.8 sounds that the plug-in plays.
package org.bukkit;

public enum Sound {
    ANVIL_BREAK, ANVIL_LAND, BAT_TAKEOFF, CHEST_CLOSE, CHICKEN_EGG_POP, CLICK, FIREWORK_LARGE_BLAST, FIREWORK_LAUNCH,
    ITEM_PICKUP, LAVA_POP, LEVEL_UP, NOTE_BASS, SUCCESSFUL_HIT
}
