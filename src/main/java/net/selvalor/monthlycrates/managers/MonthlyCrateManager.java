/*
 * Loads crate definitions from YAML files in the data folder's MonthlyCrates directory, builds
 * MonthlyCrate objects from them and keeps them in a concurrent map keyed by crate id.
 * initializeAll scans the folder and calls initialize per file, which parses item display settings
 * and rewards and passes the result to register. Lookups, reload and removal all go through the
 * same map, so a reload is a remove followed by a fresh load from disk. A second map tracks an
 * inventory per player UUID, and a static check recognises crate items by the NBT tag that
 * MonthlyCrate writes.
 */
package net.selvalor.monthlycrates.managers;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;

import de.tr7zw.nbtapi.NBTItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.selvalor.monthlycrates.MonthlyCratesPlugin;
import net.selvalor.monthlycrates.inventory.MonthlyCrateInventory;
import net.selvalor.monthlycrates.struct.LootType;
import net.selvalor.monthlycrates.struct.MonthlyCrate;
import net.selvalor.monthlycrates.struct.Reward;
import net.selvalor.monthlycrates.utils.Base64;

import org.apache.commons.lang.Validate;
import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class MonthlyCrateManager {

	private final MonthlyCratesPlugin plugin;
	/**
	 * Crate id (the file name without ".yml") to loaded crate. Because this is a concurrent map, a
	 * null id or crate makes put throw, which register catches.
	 */
	private final Map<String, MonthlyCrate> monthlyCrates;
	/**
	 * Per-player open crate inventory, keyed by player UUID. Nothing in this class writes to it,
	 * so other code fills it through the getter.
	 */
	private final Map<UUID, MonthlyCrateInventory> monthlyCrateBeingOpened;

	public MonthlyCrateManager(MonthlyCratesPlugin plugin) {
		this.plugin = plugin;
		this.monthlyCrates = Maps.newConcurrentMap();
		this.monthlyCrateBeingOpened = Maps.newConcurrentMap();
	}

	public void initializeAll() {
		File[] files = new File(plugin.getDataFolder(), "MonthlyCrates").listFiles();
		assert files != null;
		// Files starting with "-" are treated as disabled
		Arrays.stream(files).filter(file -> !file.getName().startsWith("-"))
				.filter(file -> file.getName().endsWith(".yml")).forEach(file -> {
					try {
						// A file whose Item.Material is missing makes initialize throw a
						// NullPointerException on toUpperCase; only that exception is caught here,
						// so the file is logged and skipped while the rest still load.
						initialize(file.getName().replace(".yml", ""));
					} catch (NullPointerException exception) {
						System.out.println("[MonthlyCrates] Failed to register monthlycrate: "
								+ file.getName().replace(".yml", ""));
					}
				});
	}

	public void initialize(String name) {
		File file = new File(plugin.getDataFolder(), "MonthlyCrates/" + name + ".yml");
		YamlConfiguration yamlConfiguration = new YamlConfiguration();
		try {
			// If loading fails, the trace is printed and parsing continues on an empty
			// configuration, so the later lookups see missing keys.
			yamlConfiguration.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		String displayName = yamlConfiguration.getString("Item.Display.Name");
		List<String> displayLore = yamlConfiguration.getStringList("Item.Display.Lore");
		// The material name is upper-cased before the enum lookup, so "ender_chest" and
		// "ENDER_CHEST" both work; an unknown name throws IllegalArgumentException.
		Material material = Material.valueOf(yamlConfiguration.getString("Item.Material").toUpperCase());
		boolean glowing = yamlConfiguration.getBoolean("Item.Glowing");
		List<Reward> rewards = getRewards(yamlConfiguration);
		// Without a Reward.Amount key the crate gets 0 here, not the 9 that the shorter
		// MonthlyCrate constructor uses.
		int amountOfRewards = 0;
		if (yamlConfiguration.contains("Reward.Amount"))
			amountOfRewards = yamlConfiguration.getInt("Reward.Amount");
		MonthlyCrate monthlyCrate = new MonthlyCrate(name, displayName, displayLore, material, glowing, amountOfRewards,
				rewards);
		register(monthlyCrate);
		System.out.println("[MonthlyCrates] Registered monthlycrate: " + name);
	}

	/**
	 * Each child key of "rewards" is one reward with the fields item (Base64 text), chance,
	 * loot-type and special-name; an absent section gives an empty list.
	 */
	private List<Reward> getRewards(FileConfiguration fileConfiguration) {
		List<Reward> rewards = new ArrayList<>();
		if (fileConfiguration.getConfigurationSection("rewards") == null)
			return rewards;
		fileConfiguration.getConfigurationSection("rewards").getKeys(false).forEach(key -> {
			// Stays null if deserializing fails, and then the reward is left out.
			ItemStack itemStack = null;
			try {
				// Line breaks are stripped first because the stored Base64 text may be wrapped
				// across lines with CRLF.
				itemStack = Base64.deserialize(
						fileConfiguration.getConfigurationSection("rewards." + key).getString("item").replace("\r\n", ""));
			} catch (IOException | ClassNotFoundException e) {
				e.printStackTrace();
			}
			if (itemStack == null)
				return;
			// An unknown loot-type name makes valueOf throw IllegalArgumentException, which
			// nothing here or in initializeAll catches.
			Reward reward = new Reward(itemStack,
					fileConfiguration.getConfigurationSection("rewards." + key).getDouble("chance"),
                    LootType.valueOf(fileConfiguration.getConfigurationSection("rewards." + key).getString("loot-type")
                            .toUpperCase()),
					fileConfiguration.getConfigurationSection("rewards." + key).getString("special-name"));
			rewards.add(reward);
		});
		return rewards;
	}

	/**
	 * Writes a starter file with display settings and Reward.Amount 9 but no rewards section, so a
	 * crate loaded from it has an empty reward list. Existing contents are overwritten because the
	 * new configuration is saved over the file.
	 */
	public void createDefaultConfig(String name) {
		File file = new File(plugin.getDataFolder(), "MonthlyCrates/" + name + ".yml");
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		YamlConfiguration yamlConfiguration = new YamlConfiguration();
		yamlConfiguration.set("Item.Display.Name",
				"&f&ki&r&5\u2727&f&ki&r &f&lMONTHLY CRATE: &6&lExample &f&ki&r&5\u2727&f&ki&r");
		// Lines containing "rewards%" are replaced whole by MonthlyCrate.getLore: "%admin-rewards%
		// %color-&f&l%" becomes one line per ADMIN reward, and the %color-…% part of the line is
		// dropped.
		yamlConfiguration.set("Item.Display.Lore",
				Arrays.asList("&7&oUnlocked by %player% from &f&nbuy.shop.example",
                        "",
						"&f&lADMIN ITEMS",
                        "%admin-rewards% %color-&f&l%",
                        "",
                        "&e&lCOSMETIC ITEMS",
                        "%cosmetic-rewards% %color-&e&l%",
                        "",
                        "&6&lTREASURE ITEMS",
                        "%treasure-rewards% %color-&6&l%",
                        "",
                        "&d&lBONUS ITEMS",
                        "%bonus-rewards% %color-&d&l%"));
		yamlConfiguration.set("Item.Material", Material.ENDER_CHEST.name());
		yamlConfiguration.set("Item.Glowing", true);
		yamlConfiguration.set("Reward.Amount", 9);
		try {
			yamlConfiguration.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Between the remove and the load the crate is absent from the map; if initialize throws, it
	 * stays absent.
	 */
	public void reloadMonthlyCrate(String monthlycrate) {
		if (isMonthlyCrate(monthlycrate)) {
			removeMonthlyCrate(monthlycrate);
			initialize(monthlycrate);
		} else {
			System.out.println("[-] Failure reloading monthlycrate, " + monthlycrate);
		}
	}

	public void register(MonthlyCrate monthlyCrate) {
		try {
			// A crate with an id already present replaces the earlier one.
			monthlyCrates.put(monthlyCrate.getId(), monthlyCrate);
			plugin.getLogger().info("Successfully registered monthlyCrate: " + monthlyCrate.getId());
		} catch (Exception exception) {
			System.err.println("&8(&c!&8) Failed to register monthlyCrate, " + monthlyCrate.getId());
		}
	}

	/**
	 * Throws rather than returning false for a null or empty name, because getMonthlyCrate
	 * validates first.
	 */
	public boolean isMonthlyCrate(String name) {
		return getMonthlyCrate(name) != null;
	}

	public MonthlyCrate getMonthlyCrate(String name) {
		Validate.notNull(name);
		Validate.notEmpty(name);
		return monthlyCrates.get(name);
	}

	public void clearMonthlyCrateMap() {
		monthlyCrates.clear();
	}

	public void removeMonthlyCrate(String monthlycrate) {
		monthlyCrates.remove(monthlycrate);
	}

	/**
	 * The returned view reflects later changes to the map but cannot be modified through it.
	 */
	public Collection<MonthlyCrate> getMonthlyCrateObjects() {
		return Collections.unmodifiableCollection(monthlyCrates.values());
	}

	/**
	 * The collection is copied to a list so an index can be picked uniformly; for three crates
	 * nextInt(3) gives 0, 1 or 2. An empty collection yields null.
	 */
	public MonthlyCrate select(Collection<MonthlyCrate> monthlyCrateCollection) {
		return monthlyCrateCollection.size() > 0
				? ImmutableList.copyOf(monthlyCrateCollection)
						.get(ThreadLocalRandom.current().nextInt(monthlyCrateCollection.size()))
				: null;
	}

	/**
	 * Only the "crankedCustomItem" tag is checked, case-insensitively, against "monthlyCrate"; the
	 * crate type tag written next to it is ignored.
	 */
	public static boolean isMonthlyCrate(ItemStack itemStack) {
		if (itemStack == null || itemStack.getType() == Material.AIR)
			return false;
		NBTItem nbtItem = new NBTItem(itemStack);
		if (nbtItem.hasNBTData() && nbtItem.hasKey("crankedCustomItem"))
			return nbtItem.getString("crankedCustomItem").equalsIgnoreCase("monthlyCrate");
		return false;
	}

	/**
	 * Only the file is deleted; a crate already in the map stays registered until removed or
	 * cleared.
	 */
	public void deleteConfig(final String name) {
		final File file = new File(plugin.getDataFolder(), "MonthlyCrates/" + name + ".yml");
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Returns the live map itself, so callers can change the registry directly.
	 */
	public Map<String, MonthlyCrate> getMonthlyCrates() {
		return monthlyCrates;
	}

	public Map<UUID, MonthlyCrateInventory> getMonthlyCrateBeingOpened() {
		return monthlyCrateBeingOpened;
	}

}
