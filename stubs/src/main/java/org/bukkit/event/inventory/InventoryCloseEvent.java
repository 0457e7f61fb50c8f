// Stand-in for the Bukkit API of a Minecraft server, which is not served: a player closes an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryCloseEvent extends InventoryEvent {
    public InventoryCloseEvent(Inventory inventory, HumanEntity player) {
        super(inventory, player);
    }
}
