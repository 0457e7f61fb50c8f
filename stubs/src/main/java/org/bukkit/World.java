// Stand-in for the Bukkit API of a Minecraft server, which is not served: a world that items drop in.
package org.bukkit;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    Item dropItemNaturally(Location location, ItemStack item);
}
