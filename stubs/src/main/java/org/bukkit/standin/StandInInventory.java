// Part of the stand-in for a Minecraft server, which is not served: an inventory's slots and viewers.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
    /**
     * Every stack tops out at 64 here, whatever the material; Bukkit's addItem also caps at the
     * item's own and the inventory's maximum stack size.
     */
    private static final int MAX_STACK_SIZE = 64;
    private final InventoryHolder holder;
    private final ItemStack[] contents;
    private final String title;
    private final InventoryType type;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public StandInInventory(InventoryHolder holder, int size, String title, InventoryType type) {
        this.holder = holder;
        this.contents = new ItemStack[size];
        this.title = title;
        this.type = type;
    }

    @Override
    public int getSize() {
        return contents.length;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    /** The stack in the slot itself, as a server's mirror of it. */
    @Override
    public ItemStack getItem(int index) {
        return contents[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        contents[index] = item == null ? null : item.clone();
    }

    /** Tops up similar stacks to 64, then fills empty slots; what does not fit comes back by argument index. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        Validate.noNullElements(items, "Item cannot be null");
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int slot = 0; slot < contents.length && amount > 0; slot++) {
                if (contents[slot] != null && similar(contents[slot], items[i])) {
                    int moved = Math.max(0, Math.min(amount, MAX_STACK_SIZE - contents[slot].getAmount()));
                    contents[slot].setAmount(contents[slot].getAmount() + moved);
                    amount -= moved;
                }
            }
            for (int slot = 0; slot < contents.length && amount > 0; slot++) {
                if (contents[slot] == null) {
                    contents[slot] = items[i].clone();
                    contents[slot].setAmount(Math.min(amount, MAX_STACK_SIZE));
                    amount -= contents[slot].getAmount();
                }
            }
            if (amount > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(amount);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    /** Equal but for the amount. */
    private static boolean similar(ItemStack a, ItemStack b) {
        ItemStack resized = a.clone();
        resized.setAmount(b.getAmount());
        return resized.equals(b);
    }

    @Override
    public void clear() {
        Arrays.fill(contents, null);
    }

    @Override
    public ItemStack[] getContents() {
        return contents.clone();
    }

    @Override
    public List<HumanEntity> getViewers() {
        return viewers;
    }
}
