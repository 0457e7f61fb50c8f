package net.selvalor.monthlycrates.struct;

import org.bukkit.inventory.ItemStack;

/**
 * chance is the weight passed to random selection. getSpecialName may be null or the literal
 * "null".
 */
public class Reward {

	private final ItemStack itemStack;
	private final double chance;
	private final LootType lootType;
	private final String getSpecialName;

	public Reward(ItemStack itemStack, double chance, LootType lootType, String getSpecialName) {
		this.itemStack = itemStack;
		this.chance = chance;
		this.lootType = lootType;
		this.getSpecialName = getSpecialName;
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

    public String getGetSpecialName() {
        return getSpecialName;
    }
}
