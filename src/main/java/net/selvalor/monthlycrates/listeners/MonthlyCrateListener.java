/*
 * Opens a monthly crate when a player right-clicks, in the air or on a block, while holding a
 * crate item. Once the item is confirmed as a crate of a registered type and the inventory-space
 * check passes, one crate is taken from the hand. A crate-opening window is then built and opened
 * for the player and registered in the manager under a fresh random UUID. Finally, a clickable
 * announcement offering to watch the opening goes to every online player.
 */
package net.selvalor.monthlycrates.listeners;

import de.tr7zw.nbtapi.NBTItem;

import java.util.UUID;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.Clickable;
import net.selvalor.monthlycrates.MonthlyCratesPlugin;
import net.selvalor.monthlycrates.inventory.MonthlyCrateInventory;
import net.selvalor.monthlycrates.managers.MonthlyCrateManager;
import net.selvalor.monthlycrates.struct.MonthlyCrate;
import net.selvalor.monthlycrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class MonthlyCrateListener implements Listener {

    private final MonthlyCratesPlugin plugin;

    public MonthlyCrateListener(MonthlyCratesPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if(event.getAction() == null) {
            return;
        }

        if(!(event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR)) {
            return;
        }

        if(event.getItem() == null) {
            return;
        }

        ItemStack itemStack = event.getItem();

        if(!MonthlyCrateManager.isMonthlyCrate(itemStack)) {
            return;
        }

        // Cancelled as soon as the item is known to be a crate, so the right-click has no other
        // effect even if the opening is refused below.
        event.setCancelled(true);

        NBTItem nbtItem = new NBTItem(itemStack);

        // The crate type is read from the item's "monthlyCrateType" NBT string. A crate item whose
        // type is no longer registered is left in the hand.
        MonthlyCrate monthlyCrate = plugin.getMonthlyCrateManager().getMonthlyCrate(nbtItem.getString("monthlyCrateType"));

        if(monthlyCrate == null) {
            return;
        }

        // Space is checked before the crate is taken, so a refused opening leaves the crate in
        // hand. The helper is asked about 10 slots.
        if(!Utils.hasAvaliableSlot(event.getPlayer(), 10)) {
            event.getPlayer().sendMessage(Utils.fixColor("&cYour inventory does not have enough open slots to open this"));
            event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.LAVA_POP, 1, 1);
            return;
        }

        // A stack of 1 empties the hand; a stack of 5 is set back as 4.
        int amount = itemStack.getAmount();

        if(amount <= 1) {
            event.getPlayer().setItemInHand(null);
        } else {
            itemStack.setAmount(amount - 1);
            event.getPlayer().setItemInHand(itemStack);
        }

        MonthlyCrateInventory monthlyCrateInventory = new MonthlyCrateInventory(event.getPlayer(), monthlyCrate);
        monthlyCrateInventory.getUI().open(event.getPlayer());

        // The clickable's command carries this UUID as its argument, matching the key the window
        // is stored under in the manager's map.
        UUID uuid = UUID.randomUUID();
        plugin.getMonthlyCrateManager().getMonthlyCrateBeingOpened().put(uuid, monthlyCrateInventory);

        Clickable clickable = new Clickable("&f✧ &eClick to watch &6" + event.getPlayer().getName() + " &eopen a " + monthlyCrate.getDisplayName(),
                "&eClick to view &6" + event.getPlayer().getName() + "'s &emonthlycrate &f✧",
                "/viewcrateopen " + uuid
        );

        clickable.add(CC.translate("&eYou can purchase this monthlycrate at &fbuy.store.example&e!"));

        // Blank lines on each side set the announcement apart in every online player's chat, the
        // opener's included.
        for(Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            onlinePlayer.sendMessage("");
            clickable.sendToPlayer(onlinePlayer);
            onlinePlayer.sendMessage("");
        }
    }
}
