// Stand-in for the Bukkit API of a Minecraft server, which is not served: the 1.8 materials that the plug-in and a few rewards use.
package org.bukkit;

public enum Material {
    AIR, STONE, DIAMOND, EMERALD, GOLD_INGOT, GOLDEN_APPLE, NETHER_STAR, CHEST, ENDER_CHEST,
    STAINED_GLASS_PANE, ARROW, BARRIER
}
