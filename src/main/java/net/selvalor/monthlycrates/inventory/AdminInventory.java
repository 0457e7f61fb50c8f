/*
 * Builds a paginated six-row menu listing a crate item for every registered monthly crate, each
 * generated for the viewing player. The crate map is taken from the plugin's crate manager when
 * the object is created. The constructor then lays out a filler bottom row with previous and next
 * arrows in its corners, and adds one crate item per crate to the paged area. Clicking a crate
 * item hands that item to the player only if they hold the cranked.admin permission.
 */
package net.selvalor.monthlycrates.inventory;

import dev.triumphteam.gui.guis.GuiItem;
import dev.triumphteam.gui.guis.PaginatedGui;

import java.util.Map;

import net.selvalor.monthlycrates.MonthlyCratesPlugin;
import net.selvalor.monthlycrates.struct.MonthlyCrate;
import net.selvalor.monthlycrates.utils.ItemBuilder;
import net.selvalor.monthlycrates.utils.Utils;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AdminInventory {

    private final PaginatedGui adminInventory;

    /**
     * Field initializers run before the constructor body, so the crate map is fetched when each
     * menu is built; crates registered later only show up in menus created afterwards.
     */
    Map<String, MonthlyCrate> monthlyCrateMap = MonthlyCratesPlugin.getInstance().getMonthlyCrateManager().getMonthlyCrates();

    public PaginatedGui getUI() {
        return adminInventory;
    }

    public AdminInventory(Player player) {
        // Six rows, with up to 36 crate items on each page.
        adminInventory = new PaginatedGui(6, 36, "Example Monthly Crates");

        // Cancelling by default keeps every displayed item, filler included, from being taken out
        // of the menu.
        adminInventory.setDefaultClickAction(event -> {
           event.setCancelled(true);
        });

        adminInventory.getFiller().fillBottom(new GuiItem(createFillerItem()));

        ItemStack prevPage = new ItemBuilder(Material.ARROW, "&c<- Previous Page", new String[]{
                "&7Right-Click&7 to go to the previous page."
        }).colorize().build();

        ItemStack nextPage = new ItemBuilder(Material.ARROW, "&aNext Page ->", new String[]{
                "&7Right-Click&7 to go to the next page."
        }).colorize().build();


        // Rows and columns are 1-based here, so these arrows replace the two corner panes of the
        // filler bottom row.
        adminInventory.setItem(6,1, new GuiItem(prevPage, event -> {
            adminInventory.previous();
            event.setCancelled(true);
        }));

        adminInventory.setItem(6,9, new GuiItem(nextPage, event -> {
            adminInventory.next();
            event.setCancelled(true);
        }));

        for(MonthlyCrate monthlyCrate : monthlyCrateMap.values()) {
            ItemStack item = monthlyCrate.createMonthlyCrate(1, player);

            // The stack is built once per crate when the menu is created, and both the permission
            // check and the reward use the player the menu was built for.
            adminInventory.addItem(new GuiItem(item, event -> {
                if(!player.hasPermission("cranked.admin")) {
                    return;
                }

               player.getInventory().addItem(item);
            }));
        }
    }

    private ItemStack createFillerItem() {
        ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.GRAY.getData());
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Utils.fixColor("&cExample&fServer"));
        item.setItemMeta(meta);

        return item;
    }
}
