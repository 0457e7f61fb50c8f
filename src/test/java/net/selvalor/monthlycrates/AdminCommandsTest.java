/*
 * Drives the admin subcommands of /monthlycrate through TestServer.run lines such as "Admin
 * /monthlycrate create made". Each test then checks the crate files, the crates loaded in the
 * plug-in and the chat that reached the player. Server, files and players are shared by all test
 * classes and kept between tests, so every test uses crate names of its own.
 */
package net.selvalor.monthlycrates;

import static net.selvalor.monthlycrates.TestServer.crate;
import static net.selvalor.monthlycrates.TestServer.received;
import static net.selvalor.monthlycrates.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tr7zw.nbtapi.NBTItem;

import java.io.File;
import java.util.List;

import net.selvalor.monthlycrates.struct.LootType;
import net.selvalor.monthlycrates.struct.Reward;
import net.selvalor.monthlycrates.utils.Base64;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AdminCommandsTest {

    @BeforeAll
    static void boot() throws Exception {
        TestServer.get();
    }

    private static File file(String name) {
        return new File(TestServer.CRATES, name + ".yml");
    }

    @Test
    void createWritesAndLoadsACrateAndRefusesAnExistingName() {
        run("Admin /monthlycrate create made");
        assertTrue(file("made").isFile());
        // getAmountOfRewards follows the crate file's Reward Amount, as the reload test shows, so
        // a new crate counts 9 with no rewards added.
        assertEquals(9, crate("made").getAmountOfRewards());

        run("Admin /monthlycrate create made");
        assertTrue(received("Admin").contains("This is already a registered monthly crate"));
    }

    @Test
    void deleteRemovesCrateAndFileAndAnswersAnUnknownName() {
        run("Admin /monthlycrate create gone", "Admin /monthlycrate delete gone");
        assertNull(crate("gone"));
        assertFalse(file("gone").exists());

        run("Admin /monthlycrate delete gone");
        assertTrue(received("Admin").contains("That is not a valid monthlycrate"));
    }

    @Test
    void listShowsTheLoadedCrates() {
        run("Admin /monthlycrate create listed", "Admin /monthlycrate list");
        assertTrue(received("Admin").contains(" * listed"));
    }

    @Test
    void reloadPicksUpChangedAndNewFiles() throws Exception {
        run("Admin /monthlycrate create reloaded");
        // write replaces the whole file, so after the named reload the crate has only this item
        // and a Reward Amount of 4.
        TestServer.write("reloaded.yml", "Item:\n  Material: STONE\nReward:\n  Amount: 4\n");
        run("Admin /monthlycrate reload reloaded");
        assertEquals(4, crate("reloaded").getAmountOfRewards());

        TestServer.write("fresh.yml", "Item:\n  Material: ender_chest\n");
        // A reload with no name also loads files made since boot and keeps the crates already
        // loaded; here fresh has a lower-case material and no Reward section, which counts 0.
        run("Admin /monthlycrate reload");
        assertEquals(0, crate("fresh").getAmountOfRewards());
        assertNotNull(crate("reloaded"));
    }

    @Test
    void disableRenamesAndUnloadsAndEnableBringsItBack() {
        run("Admin /monthlycrate create toggled", "Admin /monthlycrate disable toggled");
        // Disable renames toggled.yml to -toggled.yml, and a file whose name starts with a minus
        // is not loaded, as with -skipped in EnableTest; enable reverses both.
        assertTrue(file("-toggled").isFile());
        assertNull(crate("toggled"));

        run("Admin /monthlycrate enable toggled");
        assertTrue(file("toggled").isFile());
        assertNotNull(crate("toggled"));
    }

    @Test
    void addRewardStoresTheHeldItemAndRefusesTheSameStackTwice() throws Exception {
        // The reward's key is its display name with colours and spaces removed, plus the stack
        // amount: a stack of 2 named &bShiny Diamond gives ShinyDiamond2.
        run("Admin /monthlycrate create rewarded", "Admin hold DIAMOND 2 &bShiny Diamond",
                "Admin /monthlycrate addreward rewarded 50 admin");
        ItemStack held = Bukkit.getPlayer("Admin").getItemInHand();
        YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file("rewarded"));
        assertEquals(held, Base64.deserialize(configuration.getString("rewards.ShinyDiamond2.item").replace("\r\n", "")));
        assertEquals(50.0, configuration.getDouble("rewards.ShinyDiamond2.chance"));
        assertEquals("ADMIN", configuration.getString("rewards.ShinyDiamond2.loot-type"));
        assertEquals("\u00A7bShiny Diamond", configuration.getString("rewards.ShinyDiamond2.special-name"));
        Reward reward = crate("rewarded").getRewards().get(0);
        assertEquals(held, reward.getItemStack());
        assertEquals(LootType.ADMIN, reward.getLootType());

        run("Admin /monthlycrate additem rewarded 10 BONUS");
        assertTrue(received("Admin").contains("This item is already in the monhtlycrate"));

        // A stack with a different name is a new reward, and addloot is a third name for the same
        // subcommand, so the crate now holds 2.
        run("Admin hold EMERALD 1 &aGem", "Admin /monthlycrate addloot rewarded 10 Treasure");
        assertEquals(2, crate("rewarded").getRewards().size());

        run("Admin hold EMERALD 3", "Admin /monthlycrate addreward rewarded 10 cosmetic");
        // With no display name, the key and special-name fall back to the material: EMERALD in a
        // stack of 3 gives EMERALD3.
        assertEquals("EMERALD", YamlConfiguration.loadConfiguration(file("rewarded")).getString("rewards.EMERALD3.special-name"));
        run("join Eve", "op Eve", "Eve /monthlycrate addreward rewarded 10 cosmetic");
        assertTrue(received("Eve").contains("Hold the item you want to add"));
    }

    @Test
    void removeRewardTakesTheHeldRewardOutAndAnswersAnUnknownStack() {
        run("Admin /monthlycrate create trimmed", "Admin hold GOLD_INGOT 3 &6Gold Bar",
                "Admin /monthlycrate addreward trimmed 5 cosmetic", "Admin /monthlycrate removereward trimmed");
        assertFalse(YamlConfiguration.loadConfiguration(file("trimmed")).contains("rewards.GoldBar3"));
        assertTrue(crate("trimmed").getRewards().isEmpty());

        // The crate has no rewards left, so removeitem, another name for removereward, finds no
        // match for any held stack.
        run("Admin hold GOLD_INGOT 4 &6Gold Bar", "Admin /monthlycrate removeitem trimmed");
        assertTrue(received("Admin").contains("This monthlycrate does not have this reward in"));
    }

    @Test
    void giveHandsTaggedCratesWithTheStoredRewardsInTheLore() throws Exception {
        run("join Gus", "Admin /monthlycrate create given", "Admin hold NETHER_STAR 1 &dStar",
                "Admin /monthlycrate addreward given 5 bonus", "Admin /monthlycrate reload given",
                "Admin /monthlycrate give Gus given 2");
        ItemStack crateItem = Bukkit.getPlayer("Gus").getInventory().getItem(0);
        assertEquals(2, crateItem.getAmount());
        assertEquals("given", new NBTItem(crateItem).getString("monthlyCrateType"));
        List<String> lore = crateItem.getItemMeta().getLore();
        // Each bonus reward is listed under the BONUS ITEMS header as a bold white star, the
        // amount and x, a reset and then its special name: one §dStar gives * 1x and then Star.
        assertEquals("\u00A7f\u00A7l* 1x \u00A7r\u00A7dStar", lore.get(lore.indexOf("\u00A7d\u00A7lBONUS ITEMS") + 1));
        assertTrue(lore.get(0).contains("Gus"));

        run("monthlycrate give Gus given 0", "monthlycrate give Gus unknown 1");
        // Together the two gives add exactly one crate to slot 0, 2 → 3, and put nothing in slot
        // 1.
        assertEquals(3, Bukkit.getPlayer("Gus").getInventory().getItem(0).getAmount());
        assertNull(Bukkit.getPlayer("Gus").getInventory().getItem(1));

        run("Admin /monthlycrate create damaged");
        // The whole file is replaced: its one admin reward has item text that cannot be read as an
        // item, and the lore shows admin rewards through %admin-rewards%.
        TestServer.write("damaged.yml", "Item:\n  Display:\n    Name: Damaged\n    Lore: ['%admin-rewards%']\n  Material: CHEST\n"
                + "rewards:\n  Lost1:\n    item: not an item\n    chance: 1\n    loot-type: admin\n");
        run("Admin /monthlycrate reload damaged", "monthlycrate give Gus damaged 1");
        // The give still completes, so a reward that fails to load does not stop the crate item
        // from being made.
        assertTrue(received("Gus").contains("Received the damaged monthlycrate"));
    }

    @Test
    void helpListsTheSubcommands() {
        run("Admin /monthlycrate help");
        assertTrue(received("Admin").contains(" * /mc give <player> <monthlycrate> <amount>"));
    }

    @Test
    void completionOffersCrateNamesAndLootTypes() {
        run("Admin tab /monthlycrate delete seed", "Admin tab /cc addreward seeded 5 ");
        assertEquals("tab: [seeded]", received("Admin").get(0));
        // The trailing space makes the last argument empty, so after the chance, under the alias
        // cc, every loot type is offered, in alphabetical order.
        assertEquals("tab: [ADMIN, BONUS, COSMETIC, LEGENDARY, RARE, TREASURE]", received("Admin").get(1));
    }
}
