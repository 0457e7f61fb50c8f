package net.selvalor.monthlycrates.struct;

import org.bukkit.inventory.ItemStack;

/**
 * chance is the weight passed to random selection. specialName may be null or the literal
 * "null".
 */
public class Reward {

	private final ItemStack itemStack;
	private final double chance;
	private final LootType lootType;
	private final String specialName;

	public Reward(ItemStack itemStack, double chance, LootType lootType, String specialName) {
		this.itemStack = itemStack;
		this.chance = chance;
		this.lootType = lootType;
		this.specialName = specialName;
	}

	public ItemStack getItemStack() {
		return itemStack;
	}

	public double getChance() {
		return chance;
	}

	public LootType getLootType() {
		return lootType;
	}

    public String getSpecialName() {
        return specialName;
    }
}
