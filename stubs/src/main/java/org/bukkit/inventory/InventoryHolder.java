// Stand-in for the Bukkit API of a Minecraft server, which is not served: whatever owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
