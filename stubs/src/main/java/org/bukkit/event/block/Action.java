// Stand-in for the Bukkit API of a Minecraft server, which is not served: how a player interacts.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK, RIGHT_CLICK_AIR
}
