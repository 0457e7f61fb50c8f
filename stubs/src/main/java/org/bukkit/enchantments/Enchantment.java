// Stand-in for the Bukkit API of a Minecraft server, which is not served: the enchantments the plug-in puts on items.
package org.bukkit.enchantments;

public enum Enchantment {
    DURABILITY
}
