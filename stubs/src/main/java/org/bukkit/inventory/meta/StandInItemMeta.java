// Part of the stand-in for a Minecraft server, which is not served: the item meta behind ItemStack, with its data
// container. Equal when every part is equal; Serializable so that the object streams carry it.
package org.bukkit.inventory.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class StandInItemMeta implements ItemMeta, PersistentDataContainer, Serializable {
    private static final long serialVersionUID = 1L;
    private String displayName;
    private List<String> lore;
    private EnumMap<Enchantment, Integer> enchants = new EnumMap<>(Enchantment.class);
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private HashMap<String, Object> data = new HashMap<>();

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The flag is ignored and any level is stored; Bukkit's refuses levels out of the
        // enchantment's range unless the flag is set.
        return !Integer.valueOf(level).equals(enchants.put(enchantment, level));
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(Arrays.asList(itemFlags));
    }

    /** The meta is its own data container, so the container's changes come back with setItemMeta. */
    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return this;
    }

    @Override
    public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
        // The type is ignored and null is stored; Bukkit's rejects null values.
        data.put(key.toString(), value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) {
        return (Z) data.get(key.toString());
    }

    @Override
    public <T, Z> boolean has(NamespacedKey key, PersistentDataType<T, Z> type) {
        // True whatever the type; Bukkit's also needs the stored value to match it.
        return data.containsKey(key.toString());
    }

    @Override
    public void remove(NamespacedKey key) {
        data.remove(key.toString());
    }

    @Override
    public StandInItemMeta clone() {
        try {
            StandInItemMeta meta = (StandInItemMeta) super.clone();
            meta.lore = lore == null ? null : new ArrayList<>(lore);
            meta.enchants = enchants.clone();
            meta.flags = flags.clone();
            meta.data = new HashMap<>(data);
            return meta;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    private List<Object> parts() {
        return Arrays.asList(displayName, lore, enchants, flags, data);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StandInItemMeta && parts().equals(((StandInItemMeta) obj).parts());
    }

    @Override
    public int hashCode() {
        return parts().hashCode();
    }

    @Override
    public String toString() {
        return "meta" + parts();
    }
}
