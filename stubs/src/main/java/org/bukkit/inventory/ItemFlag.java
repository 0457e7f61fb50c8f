// Stand-in for the Bukkit API of a Minecraft server, which is not served: what an item hides from its tooltip.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
