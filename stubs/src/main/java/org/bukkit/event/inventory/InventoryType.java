// Stand-in for the Bukkit API of a Minecraft server, which is not served: the kinds of inventory that triumph-gui names.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, DISPENSER, BREWING, HOPPER, WORKBENCH, PLAYER
}
