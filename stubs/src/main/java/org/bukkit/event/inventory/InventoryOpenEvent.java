// Stand-in for the Bukkit API of a Minecraft server, which is not served: a player opens an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryOpenEvent extends InventoryEvent {
    public InventoryOpenEvent(Inventory inventory, HumanEntity player) {
        super(inventory, player);
    }
}
