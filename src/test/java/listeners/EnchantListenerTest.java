/*
 * Drives EnchantListener with typed lines on the stub console: give a book, place items, set
 * levels, click one slot onto another, or enchant at a table. The tests then check slots,
 * enchantments, messages and player levels. The last test calls EnchantmentUtil's level and cost
 * rules directly.
 */
package listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Click2EnchantREMAKE.Click2Enchant;
import host.TestServer;

import java.nio.file.Path;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utils.EnchantmentUtil;

class EnchantListenerTest {

    @TempDir
    Path plugins;

    private static final NamespacedKey SHARPNESS = NamespacedKey.minecraft("sharpness");

    /**
     * Only applied enchantments are read, not those stored on a book.
     */
    private static Map<Enchantment, Integer> enchants(ItemStack item) {
        return item.getItemMeta().getEnchants();
    }

    @Test
    void droppedBookEnchantsTheItemUnlessItConflicts() throws Exception {
        TestServer server = new TestServer(plugins);
        // A chance of 0 never fails, and "click Alex 0 1" drops the book from slot 0 onto slot 1.
        server.run("join Alex", "click2enchant give Alex sharpness 3 0", "item Alex 1 DIAMOND_SWORD", "click Alex 0 1");
        assertNull(server.item("Alex", 0));
        assertEquals(Map.of(Enchantment.getByKey(SHARPNESS), 3), enchants(server.item("Alex", 1)));

        // A smite book conflicts with sharpness: the click is left to the server, which swaps the two
        server.run("click2enchant give Alex smite 1 0", "click Alex 0 1");
        // The conflicting click is not cancelled, so the sword moves to slot 0 and the smite book
        // to slot 1.
        assertEquals(Map.of(Enchantment.getByKey(SHARPNESS), 3), enchants(server.item("Alex", 0)));
        assertEquals(Material.ENCHANTED_BOOK, server.item("Alex", 1).getType());
    }

    @Test
    void failedRollUsesUpTheBookAndRunsTheFailureCommands() throws Exception {
        TestServer server = new TestServer(plugins, "Delete_Item_On_Fail: true",
                "Failure_Commands: ['click2enchant give [willbereplaced] mending 1']");
        // A chance of 100 fails on every roll from 1 to 100.
        String out = server.run("join Alex", "click2enchant give Alex sharpness 3 100", "item Alex 1 DIAMOND_SWORD", "click Alex 0 1");
        // The inventory closes with the setting the default config holds.
        assertTrue(out.endsWith("[Alex] The enchantment failed and the book was destroyed.\nAlex closes the inventory\n"), out);
        // Delete_Item_On_Fail removes the sword.
        assertNull(server.item("Alex", 1));
        // The failure command gave a mending book into the slot that the used-up book left
        assertEquals(1, ((EnchantmentStorageMeta) server.item("Alex", 0).getItemMeta())
                .getStoredEnchantLevel(Enchantment.getByKey(NamespacedKey.minecraft("mending"))));
    }

    @Test
    void costsAreChargedOrRefused() throws Exception {
        TestServer server = new TestServer(plugins);
        String refused = server.run("join Alex click2enchant.costs", "click2enchant give Alex sharpness 2 0",
                "item Alex 1 DIAMOND_SWORD", "level Alex 3", "click Alex 0 1");
        Player alex = Bukkit.getPlayer("Alex");
        // A sharpness 2 book costs 10 levels, so with 3 the click changes nothing.
        assertEquals("[Alex] You need 10 levels to enchant this.\n", refused);
        assertTrue(enchants(server.item("Alex", 1)).isEmpty());
        assertEquals(3, alex.getLevel());

        // With 40 levels, 10 are charged: 40 - 10 = 30.
        server.run("level Alex 40", "click Alex 0 1");
        assertNull(server.item("Alex", 0));
        assertEquals(30, alex.getLevel());
        server.run("click2enchant give Alex sharpness 2 0", "click Alex 0 1");
        // A second sharpness 2 on sharpness 2 gives 3 and costs 15: 30 - 15 = 15.
        assertEquals(Map.of(Enchantment.getByKey(SHARPNESS), 3), enchants(server.item("Alex", 1)));
        assertEquals(15, alex.getLevel());

        // With Add_Unsafe_Enchantments, a book below the item's level adds to it, and that is charged too
        TestServer unsafe = new TestServer(plugins.resolve("unsafe"), "Add_Unsafe_Enchantments: true");
        unsafe.run("join Alex click2enchant.costs", "click2enchant give Alex sharpness 2 0",
                "item Alex 1 DIAMOND_SWORD sharpness 3", "level Alex 40", "click Alex 0 1");
        // Sharpness 3 plus a level 2 book gives 5, for 25 levels: 40 - 25 = 15.
        assertEquals(Map.of(Enchantment.getByKey(SHARPNESS), 5), enchants(unsafe.item("Alex", 1)));
        // Bukkit.getPlayer finds the newest server's Alex because each console replaces the static
        // server.
        assertEquals(15, Bukkit.getPlayer("Alex").getLevel());
    }

    @Test
    void regularBooksAreUsedOnlyWhenTheSettingAllows() throws Exception {
        // An enchanted book put in with the item command has no chance lore, so it is a regular
        // book.
        String[] lines = {"join Alex", "item Alex 0 ENCHANTED_BOOK sharpness 1", "item Alex 1 DIAMOND_SWORD", "click Alex 0 1"};
        TestServer ignored = new TestServer(plugins.resolve("off"));
        ignored.run(lines);
        // With regular books off by default, the click is left to the server, which swaps book and
        // sword.
        assertEquals(Material.ENCHANTED_BOOK, ignored.item("Alex", 1).getType());

        // Failure_Chance 0 keeps the roll for a regular book from failing.
        TestServer used = new TestServer(plugins.resolve("on"), "Use_Regular_Books: true", "Failure_Chance: 0");
        used.run(lines);
        assertNull(used.item("Alex", 0));
        assertEquals(Map.of(Enchantment.getByKey(SHARPNESS), 1), enchants(used.item("Alex", 1)));
    }

    @Test
    void tableBookGetsTheChanceLoreOnTheNextTick() throws Exception {
        // A minimum and maximum of 0 make the table book's failure chance 0%.
        TestServer server = new TestServer(plugins, "Minimum_Failure_Chance: 0", "Maximum_Failure_Chance: 0");
        server.run("join Alex", "item Alex 0 BOOK", "table Alex 0 unbreaking 2");
        // Right after the table event the lore is still missing; the next line's tick adds it.
        assertFalse(server.item("Alex", 0).getItemMeta().hasLore());
        server.run("inv Alex");
        // Index 2 is the failure line, after the description and the success line.
        assertEquals(ChatColor.RED + "Failure chance: 0%", server.item("Alex", 0).getItemMeta().getLore().get(2));

        server.run("item Alex 1 DIAMOND_PICKAXE", "click Alex 0 1");
        assertEquals(Map.of(Enchantment.getByKey(NamespacedKey.minecraft("unbreaking")), 2), enchants(server.item("Alex", 1)));
    }

    @Test
    void levelAndCostRules() throws Exception {
        TestServer server = new TestServer(plugins);
        server.run("join Alex", "join Una click2enchant.unsafe");
        Click2Enchant plugin = (Click2Enchant) server.console.plugin();
        Player alex = Bukkit.getPlayer("Alex");
        Player una = Bukkit.getPlayer("Una");
        // {item level, book level, resulting level, cost} without click2enchant.unsafe, sharpness (maximum 5)
        int[][] safe = {{0, 2, 2, 10}, {0, 5, 5, 25}, {1, 1, 2, 10}, {3, 3, 4, 20}, {4, 4, 5, 25}, {1, 4, 5, 25}, {5, 5, 5, 25}, {16, 10, 0, 0}};
        // In every row the cost is five times the resulting level, and sharpness 3 + 3 gives 4
        // where 1 + 4 gives 5.
        for (int[] c : safe) {
            assertEquals(c[2], EnchantmentUtil.getEnchantmentLevel(alex, SHARPNESS, c[0], c[1], plugin), "level " + c[0] + "+" + c[1]);
            assertEquals(c[3], EnchantmentUtil.getEnchantmentCosts(alex, SHARPNESS, c[0], c[1], plugin), "cost " + c[0] + "+" + c[1]);
        }
        // With it, neither is held at the maximum
        assertEquals(26, EnchantmentUtil.getEnchantmentLevel(una, SHARPNESS, 16, 10, plugin));
        assertEquals(130, EnchantmentUtil.getEnchantmentCosts(una, SHARPNESS, 16, 10, plugin));
        assertEquals(6, EnchantmentUtil.getEnchantmentLevel(una, SHARPNESS, 5, 5, plugin));
        assertEquals(30, EnchantmentUtil.getEnchantmentCosts(una, SHARPNESS, 5, 5, plugin));
    }
}
