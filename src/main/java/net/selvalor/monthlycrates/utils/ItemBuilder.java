/*
 * Builds menu and crate items in steps. The constructor makes the stack and takes its meta once,
 * and every setter changes only that meta and returns the builder so calls chain. build writes the
 * meta back onto the stack. Nothing set shows on the stack before build, because getItemMeta hands
 * out a copy.
 */
package net.selvalor.monthlycrates.utils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {

    private final ItemStack itemStack;
    private final ItemMeta itemMeta;

    public ItemBuilder(Material material, int amount, short durability, String displayName) {
        this.itemStack = new ItemStack(material, amount, durability);
        this.itemMeta = itemStack.getItemMeta();
        this.itemMeta.setDisplayName(displayName);
    }

    public ItemBuilder(Material material, String displayName, String[] lore) {
        this(material, 1, (short) 0, displayName);
        setLore(Arrays.asList(lore));
    }

    public ItemBuilder setLore(List<String> lore) {
        itemMeta.setLore(lore);
        return this;
    }

    /** The glow of an enchantment, with the enchantment itself hidden. */
    public ItemBuilder setGlowing() {
        itemMeta.addEnchant(Enchantment.DURABILITY, 1, true);
        itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        return this;
    }

    /** Turns the & colour codes of the name and the lore into colours. */
    public ItemBuilder colorize() {
        // colorize works on what the meta holds at that moment, so it must follow setLore; lore
        // set afterwards keeps its & codes.
        if (itemMeta.getDisplayName() != null)
            itemMeta.setDisplayName(Utils.fixColor(itemMeta.getDisplayName()));
        if (itemMeta.hasLore())
            itemMeta.setLore(itemMeta.getLore().stream().map(Utils::fixColor).collect(Collectors.toList()));
        return this;
    }

    public ItemStack build() {
        // Each build returns the same stack object, so building again after more setters also
        // changes a stack handed out earlier.
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }
}
