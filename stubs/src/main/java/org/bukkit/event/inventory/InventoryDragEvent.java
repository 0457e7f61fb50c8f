// Stand-in for the Bukkit API of a Minecraft server, which is not served: triumph-gui listens for drags, which the
// stand-in never makes.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryDragEvent extends InventoryEvent {
    public InventoryDragEvent(Inventory inventory, HumanEntity player) {
        super(inventory, player);
    }
}
