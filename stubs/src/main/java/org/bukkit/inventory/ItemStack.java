// Stand-in for the Bukkit API of a Minecraft server, which is not served: a stack of items, equal by type, amount,
// durability and meta, and Serializable so that the object streams carry it.
package org.bukkit.inventory;

import java.io.Serializable;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.StandInItemMeta;

/**
 * Bukkit's ItemStack is ConfigurationSerializable and not java.io.Serializable, so object streams
 * reject it.
 */
public class ItemStack implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;
    private static final ItemMeta EMPTY_META = new StandInItemMeta();
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean hasItemMeta() {
        // True for any set meta, even an empty one; Bukkit's is false for empty meta.
        return meta != null;
    }

    /** A copy of the meta, a fresh one when none is set, and null for air. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        return meta == null ? new StandInItemMeta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null ? null : itemMeta.clone();
        // True even where Bukkit's returns false, such as meta on AIR.
        return true;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack itemStack = (ItemStack) super.clone();
            itemStack.meta = meta == null ? null : meta.clone();
            return itemStack;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ItemStack)) return false;
        ItemStack other = (ItemStack) obj;
        return type == other.type && amount == other.amount && durability == other.durability
                && Objects.equals(comparedMeta(), other.comparedMeta());
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, comparedMeta());
    }

    /** No meta compares as an empty one, without the copy that getItemMeta makes. */
    private ItemMeta comparedMeta() {
        if (type == Material.AIR) return null;
        return meta == null ? EMPTY_META : meta;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (meta == null ? "" : ", " + meta) + "}";
    }
}
