// Stand-in for item-nbt-api's NBTItem, which is not served: string tags on a copy of an item, kept in the stand-in
// item meta's data container under the namespace "nbt", so they survive copies, inventories and Base64.
package de.tr7zw.nbtapi;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class NBTItem {
    private static final String NAMESPACE = "nbt";
    private final ItemStack item;

    public NBTItem(ItemStack item) {
        this.item = item.clone();
    }

    private PersistentDataContainer tags() {
        return item.getItemMeta().getPersistentDataContainer();
    }

    public void setString(String key, String value) {
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(new NamespacedKey(NAMESPACE, key), PersistentDataType.STRING, value);
        item.setItemMeta(meta);
    }

    /** An empty string when the tag is not set. */
    public String getString(String key) {
        String value = tags().get(new NamespacedKey(NAMESPACE, key), PersistentDataType.STRING);
        return value == null ? "" : value;
    }

    public Boolean hasKey(String key) {
        // Only string tags count here, unlike the library's hasKey, which finds a key of any type.
        return tags().has(new NamespacedKey(NAMESPACE, key), PersistentDataType.STRING);
    }

    public boolean hasNBTData() {
        return item.hasItemMeta();
    }

    /** The tagged copy. */
    public ItemStack getItem() {
        return item;
    }
}
