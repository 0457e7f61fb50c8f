/*
 * Plays whole crate openings. Boot makes one crate, opening, with three regular rewards and one
 * bonus. Each test gives a new player crates, uses one, then drives the opening with clicks,
 * closes and ticks. Checks read the open GUI by slot and count items by display name, so slot
 * numbers and coloured names must match what the plug-in shows.
 */
package net.selvalor.monthlycrates;

import static net.selvalor.monthlycrates.TestServer.received;
import static net.selvalor.monthlycrates.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tr7zw.nbtapi.NBTItem;

import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CrateGuiTest {
    /**
     * The nine slots clicked to pick rewards; a created crate counts 9 rewards, so these make
     * every pick.
     */
    private static final int[] MYSTERY_SLOTS = {10, 11, 12, 13, 14, 15, 16, 19, 20};

    @BeforeAll
    static void boot() throws Exception {
        TestServer.get();
        // Chances 50, 30 and 20 give the regular rewards that fill the picked slots, and 10 gives
        // the bonus, which only shows at slots 48 and 50.
        run("Admin /monthlycrate create opening",
                "Admin hold DIAMOND 1 &bGem", "Admin /monthlycrate addreward opening 50 admin",
                "Admin hold EMERALD 1 &aLeaf", "Admin /monthlycrate addreward opening 30 cosmetic",
                "Admin hold GOLD_INGOT 1 &6Coin", "Admin /monthlycrate addreward opening 20 treasure",
                "Admin hold NETHER_STAR 1 &dStar", "Admin /monthlycrate addreward opening 10 bonus");
    }

    private static Inventory top(String player) {
        // With no GUI open, the top inventory is titled container.inventory; this is how the tests
        // see that a GUI has closed.
        return Bukkit.getPlayer(player).getOpenInventory().getTopInventory();
    }

    private static String name(ItemStack item) {
        return item == null ? null : item.getItemMeta().getDisplayName();
    }

    private static long count(ItemStack[] items, String... names) {
        return Arrays.stream(items).filter(item -> Arrays.asList(names).contains(name(item))).mapToInt(ItemStack::getAmount).sum();
    }

    /** Joins the player with two crates and opens one; the UUID of the opening. */
    private static String open(String player) {
        run("join " + player, "monthlycrate give " + player + " opening 2", player + " use");
        return clickedUuid(player);
    }

    /** The UUID in the /viewcrateopen click of what reached the player. */
    private static String clickedUuid(String player) {
        Matcher matcher = Pattern.compile("\\[click: /viewcrateopen (.+)]").matcher(String.join("\n", received(player)));
        assertTrue(matcher.find());
        return matcher.group(1);
    }

    @Test
    void adminGuiListsCratesWithPageArrowsAndGivesTheClickedCrate() {
        run("Admin /monthlycrate");
        Inventory gui = top("Admin");
        assertEquals("Example Monthly Crates", gui.getTitle());
        assertEquals("\u00A7c<- Previous Page", name(gui.getItem(45)));
        assertEquals("\u00A7aNext Page ->", name(gui.getItem(53)));
        String type = new NBTItem(gui.getItem(0)).getString("monthlyCrateType");

        run("Admin click 0", "Admin close");
        assertTrue(Arrays.stream(Bukkit.getPlayer("Admin").getInventory().getContents())
                .anyMatch(item -> item != null && new NBTItem(item).getString("monthlyCrateType").equals(type)));
    }

    @Test
    void useNeedsTenFreeSlotsThenTakesOneCrateOpensTheGuiAndTellsEveryone() {
        run("join Fay", "monthlycrate give Fay opening 2");
        Player fay = Bukkit.getPlayer("Fay");
        // Slot 0 holds the two crates, so with stone in slots 1 to 26 a 36-slot inventory has 9
        // empty slots, one short of the 10 that use needs; clearing slot 26 below makes 10.
        for (int slot = 1; slot <= 26; slot++) fay.getInventory().setItem(slot, new ItemStack(Material.STONE));
        run("Fay use");
        assertTrue(received("Fay").contains("Your inventory does not have enough open slots to open this"));
        assertEquals(2, fay.getItemInHand().getAmount());

        fay.getInventory().setItem(26, null);
        run("Fay use");
        assertEquals(1, fay.getItemInHand().getAmount());
        assertEquals("Monthly Crate: opening", top("Fay").getTitle());
        // The UUID in the announcement that Admin got is the key of this opening in the manager's
        // map, so other players are told too.
        assertTrue(MonthlyCratesPlugin.getInstance().getMonthlyCrateManager().getMonthlyCrateBeingOpened()
                .containsKey(UUID.fromString(clickedUuid("Admin"))));

        run("join Hal", "Admin /monthlycrate create dropped", "monthlycrate give Hal dropped 1", "Admin /monthlycrate delete dropped", "Hal use");
        // Hal's crate type was deleted before use, so the ENDER_CHEST crate item stays in hand
        // instead of being taken.
        assertEquals(Material.ENDER_CHEST, Bukkit.getPlayer("Hal").getItemInHand().getType());
    }

    @Test
    void spinsLandThenTheBonusRevealsAndTheGuiClosesAndPaysWhatItShowed() {
        open("Ida");
        for (int slot : MYSTERY_SLOTS) run("Ida click " + slot);
        // Slot 21, clicked after all nine picks, still shows a white ??? after 60 ticks, while
        // slot 48 shows a red WAIT.
        run("Ida click 21", "tick 60");
        assertEquals("\u00A7f\u00A7l???", name(top("Ida").getItem(21)));
        assertEquals("\u00A7c\u00A7lWAIT", name(top("Ida").getItem(48)));

        // By 130 ticks in all, each picked slot shows one of the regular rewards and slot 48 shows
        // the bonus's light purple ???.
        run("tick 70");
        ItemStack[] shown = top("Ida").getContents();
        for (int slot : MYSTERY_SLOTS) assertTrue(Arrays.asList("\u00A7bGem", "\u00A7aLeaf", "\u00A76Coin").contains(name(shown[slot])));
        assertEquals("\u00A7d\u00A7l???", name(shown[48]));

        // Clicking 48 reveals the bonus reward in both 48 and 50 within 20 ticks.
        run("Ida click 48", "tick 20");
        shown = top("Ida").getContents();
        assertEquals("\u00A7dStar", name(shown[48]));
        assertEquals("\u00A7dStar", name(shown[50]));

        // 20 ticks after that the GUI is closed and Ida is paid what it showed: 9 regular items,
        // one per pick, matching the shown ones name by name, plus the single Star.
        run("tick 20");
        assertEquals("container.inventory", top("Ida").getTitle());
        ItemStack[] paid = Bukkit.getPlayer("Ida").getInventory().getContents();
        assertEquals(9, count(paid, "\u00A7bGem", "\u00A7aLeaf", "\u00A76Coin"));
        for (String name : new String[]{"\u00A7bGem", "\u00A7aLeaf", "\u00A76Coin"}) assertEquals(count(shown, name), count(paid, name));
        assertEquals(1, count(paid, "\u00A7dStar"));
    }

    @Test
    void watchersSeeTheLiveGuiUntilTheOpenerClosesItEarlyWhichPays() {
        String uuid = open("Oli");
        run("join Wes", "Wes /viewcrateopen " + uuid);
        // Both players hold the very same Inventory object, so the watcher sees the live opening.
        assertSame(top("Oli"), top("Wes"));

        // Closing early ends the opening: within 3 ticks the watcher's view closes and Oli is paid
        // all 10 items, 9 picks plus the bonus.
        run("Oli close", "tick 3");
        assertEquals("container.inventory", top("Wes").getTitle());
        assertEquals(10, count(Bukkit.getPlayer("Oli").getInventory().getContents(), "\u00A7bGem", "\u00A7aLeaf", "\u00A76Coin", "\u00A7dStar"));

        run("Wes /viewcrateopen " + uuid);
        // A finished opening answers a watcher with one message and the error sound; an unknown
        // UUID below gets no answer at all.
        assertEquals(Arrays.asList("Monthly Crates \u00BB That monthly crate has finished opened", "sound NOTE_BASS"), received("Wes"));
        run("Wes /viewcrateopen 00000000-0000-0000-0000-000000000000");
        assertFalse(received("Wes").iterator().hasNext());
    }

    @Test
    void closingWithAFullInventoryDropsWhatDoesNotFit() {
        run("Admin /monthlycrate create heap", "Admin hold DIAMOND 64 &bPile", "Admin /monthlycrate addreward heap 1 admin",
                "join Max", "monthlycrate give Max heap 1", "Max use");
        Player max = Bukkit.getPlayer("Max");
        // The only reward is 64 diamonds at chance 1, so all nine picks are 64-stacks. Stone in
        // slots 0 to 29 leaves 6 of 36 slots free, so 6 stacks go in and the other 3 are dropped,
        // each reported as a dropped line.
        for (int slot = 0; slot < 30; slot++) max.getInventory().setItem(slot, new ItemStack(Material.STONE));
        run("Max close");
        assertEquals(6 * 64, count(max.getInventory().getContents(), "\u00A7bPile"));
        assertEquals(3, received("Max").stream().filter("dropped: Pile x64"::equals).count());
    }
}
