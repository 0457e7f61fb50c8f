/*
 * Runs one crate opening for one player in a six-row window. The constructor pre-rolls every
 * reward and one bonus reward, frames the window, fills the middle with clickable mystery chests
 * and locks the three bonus slots. Each mystery click starts a repeating spin task that settles on
 * the next pre-rolled reward. When all spins have finished, the bonus slots unlock. A bonus click
 * reveals the bonus and closes the window, and the close action pays out every reward. The
 * taskBySlot map and the active flag are exposed for use elsewhere.
 */
package net.selvalor.monthlycrates.inventory;

import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import net.selvalor.monthlycrates.MonthlyCratesPlugin;
import net.selvalor.monthlycrates.struct.LootType;
import net.selvalor.monthlycrates.struct.MonthlyCrate;
import net.selvalor.monthlycrates.utils.Utils;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MonthlyCrateInventory {

    /**
     * Rewards are rolled once up front, excluding BONUS loot, so the item a spin lands on is the
     * same stack paid out at close; index i belongs to the i-th clicked mystery slot.
     */
    private final int amountOfRewards;

    private boolean active = true;

    private final MonthlyCratesPlugin plugin = MonthlyCratesPlugin.getInstance();

    private final Gui gui;

    /**
     * Maps a GUI slot to the scheduler id of its spin task, so the task can cancel itself by
     * looking up its own slot.
     */
    private final Map<Integer, Integer> taskBySlot = new HashMap<>();

    /**
     * Counts mystery clicks that started a spin and also serves as the reward index for the next
     * spin; it stops growing at amountOfRewards.
     */
    private int spinningItems = 0;

    /**
     * Counts spins that have finished; reaching amountOfRewards unlocks the bonus slots.
     */
    private int spunItems = 0;

    private boolean openedMystery = false;

    private final ItemStack[] preDefinedRewards;
    private final ItemStack preDefinedBonusReward;

    public Gui getUI() {
        return gui;
    }

    public MonthlyCrateInventory(Player player, MonthlyCrate monthlyCrate) {
        this.amountOfRewards = monthlyCrate.getAmountOfRewards();
        this.preDefinedRewards = new ItemStack[monthlyCrate.getAmountOfRewards()];

        for(int i = 0; i < amountOfRewards; i++) {
            preDefinedRewards[i] = monthlyCrate.getRandomItemWithBlacklist(Collections.singletonList(LootType.BONUS));
        }

        this.preDefinedBonusReward = monthlyCrate.getRandomItemWithWhitelist(Collections.singletonList(LootType.BONUS));

        gui = new Gui(6, "Monthly Crate: " + monthlyCrate.getId());

        gui.setDefaultClickAction(event -> {
            event.setCancelled(true);
        });

        // Closing is where rewards are actually granted: every pre-rolled reward and the bonus are
        // given whether or not they were revealed, then any other viewers are closed out. Closes
        // by anyone other than the opener are ignored.
        gui.setCloseGuiAction(event -> {
            if(event.getPlayer() != player) {
                return;
            }

            this.active = false;

            // What does not fit in the opener's inventory drops at their feet. A crate without
            // BONUS rewards has no bonus reward to give.
            Consumer<ItemStack> give = reward -> player.getInventory().addItem(reward).values().forEach(item -> player.getWorld().dropItemNaturally(player.getLocation(), item));
            if(preDefinedBonusReward != null) {
                give.accept(preDefinedBonusReward);
            }
            Arrays.stream(preDefinedRewards).forEach(give);

            for(HumanEntity viewer : gui.getInventory().getViewers()) {
                gui.close(viewer);
            }
        });

        // The border and row five are filled first, so the final fill only places mystery chests
        // in the slots still empty: rows two to four, columns two to eight, 21 slots.
        gui.getFiller().fillBorder(new GuiItem(createFillerItem()));

        gui.getFiller().fillBetweenPoints(5, 1, 5, 9, new GuiItem(createFillerItem()));

        gui.getFiller().fill(new GuiItem(createMysteryItem(), event -> {
            if(event.getWhoClicked() != player) {
                return;
            }

            // Once as many spins have started as there are rewards, further mystery clicks do
            // nothing.
            if(spinningItems >= amountOfRewards) {
                return;
            }

            updateItemTask(event.getSlot(), monthlyCrate, spinningItems, player);

            spinningItems++;
        }));

        // Slots 48 to 50 are 0-based slot numbers with 9 per row, so they are columns four to six
        // of the bottom row. Their lore is computed now, while spinningItems is 0, so with 3
        // rewards it reads Open 3 mystery items first.
        for (int i = 48; i < 51; ++i) {
            gui.updateItem(i, new GuiItem(createBlockedItem()));
        }


    }

    /**
     * Called 20 ticks after the last spin ends; turns the three locked slots into bonus chests.
     * The first click shows the pre-rolled bonus in the clicked slot, 20 ticks later the other two
     * slots show random BONUS items for display only, and 40 ticks after the click the inventory
     * closes, which triggers the payout in the close action.
     */
    private void allowOpeningOfBonusItems(MonthlyCrate monthlyCrate, Player player) {
        for (int i = 48; i < 51; ++i) {
            final int slot = i;
            gui.updateItem(i, new GuiItem(createMysteryBonusItem(), event -> {
                if(event.getWhoClicked() != player) {
                    return;
                }

                if(!openedMystery) {
                    gui.updateItem(slot, new GuiItem(preDefinedBonusReward));
                    player.playSound(player.getLocation(), Sound.FIREWORK_LARGE_BLAST, 2.0f, 2.0f);
                    plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                        for (int j = 48; j < 51; ++j) {
                            if(j == slot) {
                                continue;
                            }

                            gui.updateItem(j, new GuiItem(monthlyCrate.getRandomItemWithWhitelist(Collections.singletonList(LootType.BONUS))));
                        }
                    }, 20L);
                    plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                        player.playSound(player.getLocation(), Sound.CHEST_CLOSE, 2.0f, 2.0f);
                        player.closeInventory();
                    }, 40L);
                }

                // Set on every click by the opener, so after the first reveal later clicks change
                // nothing else.
                openedMystery = true;
                active = false;
            }));
        }
    }

    private ItemStack createMysteryBonusItem() {
        ItemStack item = new ItemStack(Material.ENDER_CHEST);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Utils.fixColor("&d&l???"));
        item.setItemMeta(meta);

        return item;
    }

    /**
     * Every 3 ticks the slot shows a random non-bonus item with a hit sound. On the 35th run,
     * about 105 ticks in, the task cancels itself and 5 ticks later the slot settles on
     * preDefinedRewards[index]. For example, with amountOfRewards 3 the third finished spin plays
     * the firework and unlocks the bonus slots 20 ticks later.
     */
    private void updateItemTask(int slot, MonthlyCrate monthlyCrate, int index, Player player) {
        AtomicInteger counter = new AtomicInteger();
        int taskId = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
            // If the opener is no longer viewing a crate window, the repeating task is cancelled
            // through its stored id.
            if(!player.getOpenInventory().getTopInventory().getTitle().contains("Monthly Crate")) {
                plugin.getServer().getScheduler().cancelTask(taskBySlot.get(slot));
            }

            player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 1f, 1f);

            gui.updateItem(slot, new GuiItem(monthlyCrate.getRandomItemWithBlacklist(Collections.singletonList(LootType.BONUS))));

            counter.getAndIncrement();

            if(counter.get() == 35) {
                plugin.getServer().getScheduler().cancelTask(taskBySlot.get(slot));
                plugin.getServer().getScheduler().runTaskLater(plugin, () -> gui.updateItem(slot, new GuiItem(preDefinedRewards[index])), 5L);

                spunItems++;

                if(spunItems == amountOfRewards) {
                    player.playSound(player.getLocation(), Sound.FIREWORK_LAUNCH, 2.0f, 2.0f);
                    plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                        allowOpeningOfBonusItems(monthlyCrate, player);
                        player.playSound(player.getLocation(), Sound.CLICK, 1f, 1f);
                    }, 20L);
                }
            }
        }, 0L, 3L);

        // The first run comes on a later server tick, so by then the task's own lookup finds this
        // id.
        taskBySlot.put(slot, taskId);
    }

    private ItemStack createBlockedItem() {
        ItemStack item = new ItemStack(Material.BARRIER);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Utils.fixColor("&c&lWAIT"));
        meta.setLore(Collections.singletonList(Utils.fixColor("&7Open " + (amountOfRewards - spinningItems) + " mystery items first")));
        item.setItemMeta(meta);

        return item;
    }

    private ItemStack createMysteryItem() {
        ItemStack item = new ItemStack(Material.ENDER_CHEST);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Utils.fixColor("&f&l???"));
        item.setItemMeta(meta);

        return item;
    }

    private ItemStack createFillerItem() {
        ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.GRAY.getData());
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Utils.fixColor("&cExample&fServer"));
        item.setItemMeta(meta);

        return item;
    }

    /**
     * False once the window has closed or a bonus chest has been clicked.
     */
    public boolean isActive() {
        return active;
    }

    public Map<Integer, Integer> getTaskBySlot() {
        return taskBySlot;
    }
}
