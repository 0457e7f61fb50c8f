// Stand-in for the Bukkit API of a Minecraft server, which is not served: a human, with an inventory and an open view.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public interface HumanEntity extends InventoryHolder {
    String getName();

    InventoryView getOpenInventory();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();

    boolean isSleeping();

    ItemStack getItemInHand();

    void setItemInHand(ItemStack item);
}
