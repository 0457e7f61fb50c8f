/*
 * Handles the admin subcommands of /monthlycrate. Each crate is defined by a YAML file at
 * MonthlyCrates/<name>.yml in the data folder. Subcommands edit or rename those files and then
 * tell the manager to load, reload or drop the crate, so the in-memory crates follow the files. A
 * disabled crate keeps its file as "-<name>.yml". disable and enable rename between the two forms.
 * The addreward and removereward subcommands build a reward's key from the held item through the
 * displayName helper. The key must come out identical both times for removal to find the entry.
 */
package net.selvalor.monthlycrates.commands;

import java.io.File;
import java.io.IOException;

import lombok.SneakyThrows;

import me.mattstudios.mf.annotations.Alias;
import me.mattstudios.mf.annotations.Command;
import me.mattstudios.mf.annotations.Completion;
import me.mattstudios.mf.annotations.Default;
import me.mattstudios.mf.annotations.Optional;
import me.mattstudios.mf.annotations.Permission;
import me.mattstudios.mf.annotations.SubCommand;
import me.mattstudios.mf.annotations.WrongUsage;
import me.mattstudios.mf.base.CommandBase;

import net.selvalor.monthlycrates.MonthlyCratesPlugin;
import net.selvalor.monthlycrates.inventory.AdminInventory;
import net.selvalor.monthlycrates.managers.MonthlyCrateManager;
import net.selvalor.monthlycrates.struct.LootType;
import net.selvalor.monthlycrates.utils.Base64;
import net.selvalor.monthlycrates.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@Command("monthlycrate")
@Alias({"monthlycrates", "crankedcrate", "cc"})
public class MonthlyCrateCommand extends CommandBase {
    private final MonthlyCratesPlugin plugin;
    private final MonthlyCrateManager monthlyCrateManager;

    public MonthlyCrateCommand(MonthlyCratesPlugin plugin) {
        this.plugin = plugin;
        // The manager is read once at construction, so the plugin must create it before building
        // this command.
        this.monthlyCrateManager = plugin.getMonthlyCrateManager();
    }

    @Default
    @Permission("cranked.admin")
    public void defaultCommand(CommandSender sender) {
        Player player = (Player) sender;

        AdminInventory adminInventory = new AdminInventory(player);
        adminInventory.getUI().open(player);
    }

    @SubCommand("list")
    @Permission("cranked.admin")
    public void listCommand(CommandSender sender) {
        sender.sendMessage("");
        sender.sendMessage(Utils.fixColor("&bMonthly Crates"));
        // Only crates currently loaded in the manager are listed. Disabled "-" files do not
        // appear.
        this.monthlyCrateManager.getMonthlyCrateObjects().forEach(monthlyCrate -> sender.sendMessage(Utils.fixColor(" &b* &f" + monthlyCrate.getId())));

        if(sender instanceof Player) {
            Player player = (Player) sender;
            player.playSound(player.getLocation(), Sound.FIREWORK_LAUNCH, 2, 2);
        }
    }

    @SubCommand("reload")
    @Permission("cranked.admin")
    public void reloadCommand(CommandSender sender, @Optional @Completion("#monthlycrates") String monthlycrate) {
        Player player = (Player) sender;

        player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2, 2);
        // With no argument every crate is reloaded. The map is cleared first, so afterwards it
        // holds only what initializeAll loads.
        if(monthlycrate == null) {
            this.monthlyCrateManager.clearMonthlyCrateMap();
            this.monthlyCrateManager.initializeAll();

            player.sendMessage(Utils.fixColor("&aYou have successfully reloaded all monthlycrates"));
            return;
        }

        // Reloads only the named crate. The success message is sent whatever the name was.
        this.monthlyCrateManager.reloadMonthlyCrate(monthlycrate);
        player.sendMessage(Utils.fixColor("&aYou have successfully reloaded the " + monthlycrate + " monthlycrate"));
    }

    @SubCommand("create")
    @Permission("cranked.admin")
    public void createCommand(CommandSender sender, String name) {
        Player player = (Player) sender;

        // A loaded name is rejected before createDefaultConfig runs, so an existing crate's file
        // is not replaced by the default config.
        if(this.monthlyCrateManager.isMonthlyCrate(name)) {
            player.sendMessage(Utils.fixColor("&cThis is already a registered monthly crate"));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
            return;
        }

        // The config is written before initialize, the same order onEnable uses.
        this.monthlyCrateManager.createDefaultConfig(name);
        this.monthlyCrateManager.initialize(name);

        player.sendMessage(Utils.fixColor("&aSuccessfully created the monthlycrate of name: " + name));
        player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2, 2);
    }

    @SubCommand("delete")
    @Permission("cranked.admin")
    public void deleteCommand(CommandSender sender, @Completion("#monthlycrates") String name) {
        Player player = (Player) sender;

        if(this.monthlyCrateManager.isMonthlyCrate(name)) {
            // The crate leaves the manager first, then its file is deleted. Unknown names fall
            // through to the error message below.
            this.monthlyCrateManager.removeMonthlyCrate(name);

            this.monthlyCrateManager.deleteConfig(name);
            player.sendMessage(Utils.fixColor("&cYou have deleted the monthlycrate of name: " + name));
            player.playSound(player.getLocation(), Sound.ANVIL_BREAK, 2, 2);
            return;
        }

        player.sendMessage(Utils.fixColor("&cThat is not a valid monthlycrate"));
        player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
    }


    @SubCommand("addreward")
    @Alias({"additem", "addloot"})
    @Permission("cranked.admin")
    @WrongUsage("/monthlycrate additem [monthlycrate] [chance] [loot-type]")
    public void addItemCommand(CommandSender sender, @Completion("#monthlycrates") String name, Double chance, @Completion("#enum") LootType lootType) throws IOException {
        Player player = (Player) sender;

        // Only the enabled file name is checked. For a disabled crate stored as "-<name>.yml", or
        // an unknown name, the method returns without any message.
        File file = new File(this.plugin.getDataFolder() + "/MonthlyCrates/" + name + ".yml");

        if(file.exists()) {
            FileConfiguration configuration = YamlConfiguration.loadConfiguration(file);

            if(player.getItemInHand().getType() == Material.AIR) {
                player.sendMessage(Utils.fixColor("&cHold the item you want to add"));
                player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
                return;
            }

            // The reward key is the display name with colours stripped and dots and spaces
            // removed, plus the stack amount. Dots must go because '.' separates config paths. For
            // example, "&6Golden Apple" held as 3 items becomes "GoldenApple3", so the same item
            // at a different amount is a separate reward. An item without a display name goes by
            // its material name, for example "DIAMOND3".
            String displayName = displayName(player.getItemInHand());
            String itemName = ChatColor.stripColor(displayName).replace(".", "").replace(" ", "");
            String toBase64 = Base64.serialize(player.getItemInHand());


            // getKeys(true) returns nested paths as well, such as "GoldenApple3.item". The key
            // itself is also in that set, so this membership test finds an existing reward with
            // the same name and amount.
            if(configuration.contains("rewards") && configuration.getConfigurationSection("rewards").getKeys(true).contains(itemName + player.getItemInHand().getAmount())) {
                player.sendMessage(Utils.fixColor("&cThis item is already in the monhtlycrate"));
                player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
                return;
            }

            // The reward section stores four values: the item as a Base64 string, the chance, the
            // loot type's enum name, and the display name with its colours kept.
            configuration.set("rewards." + itemName + player.getItemInHand().getAmount() + ".item", toBase64);
            configuration.set("rewards." + itemName + player.getItemInHand().getAmount() + ".chance", chance);
            configuration.set("rewards." + itemName + player.getItemInHand().getAmount() + ".loot-type", lootType.name());

            configuration.set("rewards." + itemName + player.getItemInHand().getAmount() + ".special-name", displayName);
            configuration.save(file);

            player.sendMessage(Utils.fixColor("&aAdded Item to monthlycrate: " + name));
            player.playSound(player.getLocation(), Sound.LEVEL_UP, 2, 2);

            // The file is saved before the reload, so the reloaded crate includes the new reward.
            this.monthlyCrateManager.reloadMonthlyCrate(name);
        }
    }

    // SneakyThrows lets the IOException from configuration.save propagate without a throws clause.
    @SneakyThrows
    @SubCommand("removereward")
    @Alias({"removeitem", "removeloot"})
    @Permission("cranked.admin")
    @WrongUsage("/monthlycrate removeitem [monthlycrate]")
    public void removeItemCommand(CommandSender sender, @Completion("#monthlycrates") String name) {
        Player player = (Player) sender;
        ItemStack itemStack = player.getItemInHand();
        File file = new File(this.plugin.getDataFolder() + "/MonthlyCrates/" + name + ".yml");

        // A missing file ends the command without any message.
        if(!file.exists()) return;

        FileConfiguration configuration = YamlConfiguration.loadConfiguration(file);

        // This must build the key exactly as addreward does. Otherwise the held item will not
        // match its stored entry. An empty hand matches no entry.
        String itemName = ChatColor.stripColor(displayName(itemStack)).replace(".", "").replace(" ", "");

        if(!configuration.contains("rewards")) {
            player.sendMessage(Utils.fixColor("&cThis monthlycrate does not have this reward in"));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
            return;
        }

        // The name plus amount must match exactly. Holding 2 of an item added as 3 looks up "...2"
        // and is reported as not present.
        if((!configuration.getConfigurationSection("rewards").getKeys(true).contains(itemName + itemStack.getAmount()))) {

            player.sendMessage(Utils.fixColor("&cThis monthlycrate does not have this reward in"));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
            return;
        }

        // Setting the key to null removes the whole reward section: item, chance, loot-type and
        // special-name.
        configuration.set("rewards." + itemName + itemStack.getAmount(), null);
        configuration.save(file);

        player.sendMessage(Utils.fixColor("&aSuccessfully removed item from monthlycrate"));
        player.playSound(player.getLocation(), Sound.CHICKEN_EGG_POP, 2, 2);

        // Reloading after the save lets the crate drop the removed reward.
        this.monthlyCrateManager.reloadMonthlyCrate(name);
    }

    /** The item's display name, or its material name when it has none. An empty hand has no item meta. */
    private static String displayName(ItemStack itemStack) {
        ItemMeta itemMeta = itemStack.getItemMeta();
        return itemMeta == null || itemMeta.getDisplayName() == null ? itemStack.getType().name() : itemMeta.getDisplayName();
    }

    @SubCommand("give")
    @Permission("cranked.admin")
    public void giveCommand(CommandSender sender, @Completion("#players") Player receiver, @Completion("#monthlycrates") String monthlycrate, Integer amount) {
        // A receiver who is not online is refused before any crate lookup.
        if(!receiver.isOnline()) {
            sender.sendMessage(Utils.fixColor("&cThat player is not online"));

            if(sender instanceof Player) {
                ((Player) sender).playSound(receiver.getLocation(), Sound.ANVIL_LAND, 2, 2);
            }

            return;
        }

        if(!this.monthlyCrateManager.isMonthlyCrate(monthlycrate)) {
            sender.sendMessage(Utils.fixColor("&cThe crate by name " + monthlycrate + " is not a valid crate"));
            if(sender instanceof Player) {
                ((Player) sender).playSound(receiver.getLocation(), Sound.ANVIL_LAND, 2, 2);
            }
            return;
        }

        // Zero or negative amounts become 1. For example, 0 or -5 both give one crate.
        amount = (amount <= 0 ? 1 : amount);

        // The manager's crate builds the item stack for this receiver. addItem returns any items
        // that do not fit, and this code does not use that return value.
        receiver.getInventory().addItem(this.monthlyCrateManager.getMonthlyCrate(monthlycrate).createMonthlyCrate(amount, receiver));

        sender.sendMessage(Utils.fixColor("&cGiven monthlycrate to " + receiver.getName()));

        receiver.sendMessage(Utils.fixColor("&cReceived the " + monthlycrate + " monthlycrate"));
        receiver.playSound(receiver.getLocation(), Sound.ITEM_PICKUP, 2, 2);

    }

    @SubCommand("disable")
    @Permission("cranked.admin")
    public void disableCommand(CommandSender sender, @Completion("#monthlycrates") String name) {
        // Only a loaded crate can be disabled. The crate is removed from the manager only if the
        // rename to "-<name>.yml" succeeds. A failed rename leaves it loaded and sends no message.
        if(!this.monthlyCrateManager.isMonthlyCrate(name)) return;

        File file = new File(this.plugin.getDataFolder() + "/MonthlyCrates/" + name + ".yml");
        File newFile = new File(this.plugin.getDataFolder() + "/MonthlyCrates/-" + name + ".yml");

        if(file.renameTo(newFile)) {
            this.monthlyCrateManager.removeMonthlyCrate(name);

            sender.sendMessage(Utils.fixColor("&cDisabled monthlycrate: " + name));

            if(sender instanceof Player) {
                Player p = (Player) sender;
                p.playSound(p.getLocation(), Sound.BAT_TAKEOFF, 2, 2);
            }

        }
    }

    @SubCommand("enable")
    @Permission("cranked.admin")
    public void enableCommand(CommandSender sender, String name) {
        // An already loaded name does nothing. The name has no completion because the
        // "#monthlycrates" list holds only loaded crates.
        if(this.monthlyCrateManager.isMonthlyCrate(name)) return;

        File file = new File(this.plugin.getDataFolder() + "/MonthlyCrates/-" + name + ".yml");
        File newFile = new File(this.plugin.getDataFolder() + "/MonthlyCrates/" + name + ".yml");

        // The crate is initialized only after its file is back under the enabled name. If the
        // rename fails, nothing happens and no message is sent.
        if(file.renameTo(newFile)) {
            this.monthlyCrateManager.initialize(name);

            sender.sendMessage(Utils.fixColor("&aEnabled monthlycrate: " + name));

            if(sender instanceof Player) {
                Player p = (Player) sender;
                p.playSound(p.getLocation(), Sound.SUCCESSFUL_HIT, 2, 2);
            }

        }
    }

    @SubCommand("help")
    @Permission("cranked.admin")
    public void helpMessage(CommandSender sender) {
        // The listed usages cover only some of the subcommands.
        sender.sendMessage(Utils.fixColor("&a-------[ &2MonthlyCrates &a]-------"));
        sender.sendMessage(Utils.fixColor("&a[] &8- &7Optional argument"));
        sender.sendMessage(Utils.fixColor("&2<> &8- &7Required argument"));
        sender.sendMessage("");
        sender.sendMessage(Utils.fixColor(" &2* &a/mc create <name>"));
        sender.sendMessage(Utils.fixColor(" &2* &a/mc delete <name>"));
        sender.sendMessage(Utils.fixColor(" &2* &a/mc enable <name>"));
        sender.sendMessage(Utils.fixColor(" &2* &a/mc disable <name>"));
        sender.sendMessage(Utils.fixColor(" &2* &a/mc additem <monthlycrate> <chance>"));
        sender.sendMessage(Utils.fixColor(" &2* &a/mc removeitem <monthlycrate>"));
        sender.sendMessage(Utils.fixColor(" &2* &a/mc reload [monthlycrate]"));
        sender.sendMessage(Utils.fixColor(" &2* &a/mc list"));
        sender.sendMessage(Utils.fixColor(" &2* &a/mc give <player> <monthlycrate> <amount>"));
        sender.sendMessage(Utils.fixColor("&a-------[ &2MonthlyCrates &a]-------"));

        if(sender instanceof Player) {
            Player p = (Player) sender;
            p.playSound(p.getLocation(), Sound.LEVEL_UP, 2, 2);
        }
    }

}
