// Stand-in for the Bukkit API of a Minecraft server, which is not served: an item lying in a world.
package org.bukkit.entity;

public interface Item {
}
