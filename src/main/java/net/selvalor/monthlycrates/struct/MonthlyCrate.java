/*
 * Holds one crate definition and turns it into a tagged item stack. getLore expands per-loot-type
 * placeholder lines into one line per matching reward and fills in the player name and reward
 * amount. createMonthlyCrate builds the item from that lore and writes the NBT tags that
 * MonthlyCrateManager.isMonthlyCrate checks. The two random pickers filter rewards by loot type
 * and pass their chances as weights to RandomUtils.
 */
package net.selvalor.monthlycrates.struct;

import de.tr7zw.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.RandomUtils;
import net.selvalor.monthlycrates.utils.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MonthlyCrate {

	private final String id, displayName;
	private final List<String> lore;
	private final Material material;
	private final boolean glowing;
	/**
	 * Read only for the %amount% placeholder in lore within this class.
	 */
	private final int amountOfRewards;
	private final List<Reward> rewards;

	public MonthlyCrate(String id, String displayName, List<String> lore, Material material, boolean glowing,
			int amountOfRewards, List<Reward> rewards) {
		this.id = id;
		this.displayName = displayName;
		this.lore = lore;
		this.material = material;
		this.glowing = glowing;
		this.amountOfRewards = amountOfRewards;
		this.rewards = rewards;
	}

	/**
	 * Same as the full constructor, but the reward amount is fixed at 9.
	 */
	public MonthlyCrate(String id, String displayName, List<String> lore, Material material, boolean glowing,
			List<Reward> rewards) {
		this.id = id;
		this.displayName = displayName;
		this.lore = lore;
		this.material = material;
		this.glowing = glowing;
		this.amountOfRewards = 9;
		this.rewards = rewards;
	}
	
	public List<String> getLore(String playerName) {
		List<String> newLore = new ArrayList<>();
		for (String line : this.lore) {
			// Lines like "%admin-rewards% ..." expand into one line per reward of that loot type
			if (line.contains("rewards%")) {
				// For "%treasure-rewards% %color-&6&l%", split("-")[0] is "%treasure"; removing
				// "%" and upper-casing gives TREASURE. A prefix that names no LootType throws
				// IllegalArgumentException.
				final LootType lootType = LootType.valueOf(line.split("-")[0].toUpperCase().replace("%",""));
				rewards.stream().filter(reward -> reward.getLootType() == lootType).forEach(reward -> {
					ItemStack itemStack = reward.getItemStack();
					// The count comes from the stack itself, so a reward stack of 16 lists as "*
					// 16x" followed by its name.
					String amount = CC.translate("&f&l* " + itemStack.getAmount() + "x &r");
					// The literal "null" is treated like a missing name, and the item's own
					// display name is used instead.
					if (reward.getSpecialName() != null && !reward.getSpecialName().equals("null"))
						newLore.add(amount + reward.getSpecialName());
					else
						newLore.add(amount + itemStack.getItemMeta().getDisplayName());
				});
			} else {
				newLore.add(line.replace("%player%", playerName).replace("%amount%", String.valueOf(amountOfRewards)));
			}
		}
		return newLore;
	}

	/**
	 * Without a player the %player% placeholder becomes "Console". The item is colorized and built
	 * before tagging, because NBTItem.getItem returns a new stack carrying the tags.
	 */
	public ItemStack createMonthlyCrate(int amount, Player player) {
		String playerName = (player == null ? "Console" : player.getName());
		ItemBuilder itemBuilder = new ItemBuilder(material, amount, (short) 0, displayName).setLore(getLore(playerName));
		if (glowing)
			itemBuilder.setGlowing();
		NBTItem nbtItem = new NBTItem(itemBuilder.colorize().build());
		nbtItem.setString("crankedCustomItem", "monthlyCrate");
		nbtItem.setString("monthlyCrateType", getId());
		return nbtItem.getItem();
	}

	public ItemStack createMonthlyCrate(int amount) {
		return createMonthlyCrate(amount, null);
	}

	public ItemStack createMonthlyCrate() {
		return createMonthlyCrate(1);
	}

    public ItemStack getRandomItemWithBlacklist(List<LootType> blacklistedLootTypes) {
        Map<ItemStack, Double> rewards = new HashMap<>();
        // Rewards whose item stacks are equal share one map key, so only the last one's chance is
        // kept.
        this.rewards.stream().filter(reward -> !blacklistedLootTypes.contains(reward.getLootType())).forEach(reward -> {
            rewards.put(reward.getItemStack(), reward.getChance());
        });
        return RandomUtils.getRandomItem(rewards);
    }

    public ItemStack getRandomItemWithWhitelist(List<LootType> whitelistedLootTypes) {
        Map<ItemStack, Double> rewards = new HashMap<>();
        // An empty whitelist leaves the map empty, since no reward matches.
        this.rewards.stream().filter(reward -> whitelistedLootTypes.contains(reward.getLootType())).forEach(reward -> {
            rewards.put(reward.getItemStack(), reward.getChance());
        });
        return RandomUtils.getRandomItem(rewards);
    }

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public List<String> getLore() {
		return lore;
	}

	public Material getMaterial() {
		return material;
	}

	public boolean isGlowing() {
		return glowing;
	}

	public int getAmountOfRewards() {
		return amountOfRewards;
	}

	public List<Reward> getRewards() {
		return rewards;
	}

}
