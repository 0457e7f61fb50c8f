/*
 * Lets a player open the screen of a crate that is currently being opened, named by its UUID
 * string. The UUID is the key into the manager's map of crate openings, whose values hold the
 * screens. Malformed or unknown IDs are ignored without a message. An entry that is no longer
 * active gets an error message and sound instead of the screen.
 */
package net.selvalor.monthlycrates.commands;

import java.util.UUID;

import me.mattstudios.mf.annotations.Command;
import me.mattstudios.mf.annotations.Default;
import me.mattstudios.mf.base.CommandBase;

import net.selvalor.crankedutils.utils.Arrow;
import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.SoundUtils;
import net.selvalor.monthlycrates.MonthlyCratesPlugin;
import net.selvalor.monthlycrates.inventory.MonthlyCrateInventory;
import net.selvalor.monthlycrates.managers.MonthlyCrateManager;

import org.bukkit.entity.Player;

@Command("viewcrateopen")
public class ViewCrateOpenCommand extends CommandBase {
    private final MonthlyCratesPlugin plugin;

    public ViewCrateOpenCommand(MonthlyCratesPlugin plugin) {
        this.plugin = plugin;
    }

    @Default
    public void defaultCommand(Player player, String crateID) {
        MonthlyCrateManager monthlyCrateManager = this.plugin.getMonthlyCrateManager();

        // A crateID that is not a valid UUID, like an unknown UUID, returns silently.
        UUID uuid;
        try {
            uuid = UUID.fromString(crateID);
        } catch (IllegalArgumentException exception) {
            return;
        }
        // Unknown UUIDs end the command silently, like malformed ones.
        if(!monthlyCrateManager.getMonthlyCrateBeingOpened().containsKey(uuid)) return;

        MonthlyCrateInventory monthlyCrateInventory = monthlyCrateManager.getMonthlyCrateBeingOpened().get(uuid);
        // A finished opening can still be in the map, so the active flag is checked before opening
        // the screen.
        if(!monthlyCrateInventory.isActive()) {
            player.sendMessage(CC.translate("&d&lMonthly Crates &8" + Arrow.arrow() + " &eThat monthly crate has finished opened"));
            SoundUtils.tryPlayErrorSound(player);
            return;
        }
        // The viewer opens the same screen instance that the crate opening uses.
        monthlyCrateInventory.getUI().open(player);
    }
}
