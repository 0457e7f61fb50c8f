// Stand-in for the Bukkit API of a Minecraft server, which is not served: a player clicks a slot of an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent {
    private final Inventory clickedInventory;
    private final int slot;
    private Result result = Result.DEFAULT;

    public InventoryClickEvent(Inventory top, HumanEntity who, Inventory clickedInventory, int slot) {
        super(top, who);
        this.clickedInventory = clickedInventory;
        this.slot = slot;
    }

    public HumanEntity getWhoClicked() {
        return getPlayer();
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        return clickedInventory.getItem(slot);
    }

    /** The stand-in only makes plain left clicks. */
    public InventoryAction getAction() {
        return InventoryAction.PICKUP_ALL;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setCancelled(boolean cancel) {
        // Uncancelling sets DEFAULT here; Bukkit's sets ALLOW.
        this.result = cancel ? Result.DENY : Result.DEFAULT;
    }
}
