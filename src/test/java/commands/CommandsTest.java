/*
 * Runs the command executor end to end through TestServer, which types lines on the stub console
 * and returns what they printed. Each test gets its own temporary plugins folder, so every server
 * starts from the written default config unless settings replace lines of it.
 */
package commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.TestServer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {

    @TempDir
    Path plugins;

    private static final Enchantment SHARPNESS = Enchantment.getByKey(NamespacedKey.minecraft("sharpness"));

    @Test
    void startWritesTheDefaultConfigAndTheCommandAnswers() throws Exception {
        TestServer server = new TestServer(plugins);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            // The data folder's config.yml must match the bundled resource exactly.
            assertEquals(new String(in.readAllBytes(), StandardCharsets.UTF_8), server.config());
        }
        // No arguments: the usage lines, then the plugin.yml usage because the executor returns false
        String out = server.run("click2enchant");
        assertTrue(out.contains("[CONSOLE] " + ChatColor.RED + "/click2enchant reload"), out);
        // The uncoloured give line is the plugin.yml usage, printed because the executor returned
        // false.
        assertTrue(out.contains("[CONSOLE] /click2enchant give <player>"), out);
    }

    @Test
    void giveAddsTheBookWithItsChanceLore() throws Exception {
        TestServer server = new TestServer(plugins);
        // The first give passes a chance of 30; the second has none, so the executor passes "0".
        server.run("join Alex", "click2enchant give Alex sharpness 3 30", "click2enchant give Alex SHARPNESS 2");
        ItemStack book = server.item("Alex", 0);
        assertEquals(Material.ENCHANTED_BOOK, book.getType());
        assertEquals(Map.of(SHARPNESS, 3), ((EnchantmentStorageMeta) book.getItemMeta()).getStoredEnchants());
        // The success chance is 100 minus the failure chance: 30 gives 70.
        assertEquals(List.of("Drag and drop onto an item to enchant it", ChatColor.GREEN + "Success chance: 70%",
                ChatColor.RED + "Failure chance: 30%"), book.getItemMeta().getLore());
        // The second book lands in slot 1 because slot 0 holds the first.
        ItemStack second = server.item("Alex", 1);
        assertEquals(2, ((EnchantmentStorageMeta) second.getItemMeta()).getStoredEnchantLevel(SHARPNESS));
        // subList(1, 3) skips the description line; "0" gives 100% and 0%.
        assertEquals(List.of(ChatColor.GREEN + "Success chance: 100%", ChatColor.RED + "Failure chance: 0%"),
                second.getItemMeta().getLore().subList(1, 3));
    }

    @Test
    void giveAnswersEachMistakeWithItsMessage() throws Exception {
        TestServer server = new TestServer(plugins);
        server.run("join Alex", "join Bob");
        // Lowercase "alex" does not find the joined player Alex.
        assertEquals("[CONSOLE] That player is not online.\n", server.run("click2enchant give alex sharpness 1"));
        assertEquals("[CONSOLE] The level must be a number.\n", server.run("click2enchant give Alex sharpness one"));
        // A chance above 100 and one that is no number share one message.
        assertEquals("[CONSOLE] The failure chance must be a number of at most 100.\n", server.run("click2enchant give Alex sharpness 1 101"));
        assertEquals("[CONSOLE] The failure chance must be a number of at most 100.\n", server.run("click2enchant give Alex sharpness 1 ten"));
        assertEquals("[CONSOLE] There is no such enchantment.\n", server.run("click2enchant give Alex sharp 1"));
        // Sharpness allows at most 5, so 6 is refused while unsafe enchantments are off.
        assertEquals("[CONSOLE] That level is higher than the enchantment allows.\n", server.run("click2enchant give Alex sharpness 6"));
        // Bob joined with no permissions, and the message goes to him, not the console.
        assertEquals("[Bob] You do not have permission to do that.\n", server.run("Bob: click2enchant give Alex sharpness 1"));
        // None of the failed gives put a book in the inventory.
        assertNull(server.item("Alex", 0));
        for (int slot = 0; slot < 36; slot++) {
            server.run("item Alex " + slot + " STICK");
        }
        // With all 36 slots filled, the full-inventory message comes even though "sharp" is no
        // enchantment.
        assertEquals("[CONSOLE] The inventory is full.\n", server.run("click2enchant give Alex sharp 1"));

        // A separate folder gives this server its own config with the unsafe setting.
        TestServer unsafe = new TestServer(plugins.resolve("unsafe"), "Add_Unsafe_Enchantments: true");
        // A successful give prints nothing.
        assertEquals("", unsafe.run("join Alex", "click2enchant give Alex sharpness 6"));
        assertEquals(6, ((EnchantmentStorageMeta) unsafe.item("Alex", 0).getItemMeta()).getStoredEnchantLevel(SHARPNESS));
    }

    @Test
    void reloadTakesTheEditedConfig() throws Exception {
        TestServer server = new TestServer(plugins);
        server.run("join Alex");
        // The file is changed on disk, but the new text shows only after the reload.
        Files.writeString(server.dataFolder.resolve("config.yml"),
                server.config().replace("InvalidLevel: The level must be a number.", "InvalidLevel: Numbers only!"));
        assertEquals("[CONSOLE] " + ChatColor.GREEN + "Click2Enchant config reloaded.\n", server.run("click2enchant reload"));
        assertEquals("[CONSOLE] Numbers only!\n", server.run("click2enchant give Alex sharpness one"));
    }

    @Test
    void usageShowsTheLinesThePermissionsAllow() throws Exception {
        TestServer server = new TestServer(plugins);
        // Alex holds only click2enchant.give; Bob holds nothing.
        server.run("join Alex click2enchant.give", "join Bob");
        // Too few arguments for give show the usage.
        String giveOnly = server.run("Alex: click2enchant give Alex");
        assertTrue(giveOnly.startsWith("[Alex] " + ChatColor.DARK_RED + "Click2Enchant Commands:\n"), giveOnly);
        assertTrue(giveOnly.contains("<level> <failure chance>"), giveOnly);
        assertFalse(giveOnly.contains("reload"), giveOnly);
        // An unknown subcommand shows the same usage as a wrong argument count.
        assertEquals(giveOnly, server.run("Alex: click2enchant enchant"));
        // Bob sees only the header, and no plugin.yml usage follows because arguments were given.
        assertEquals("[Bob] " + ChatColor.DARK_RED + "Click2Enchant Commands:\n", server.run("Bob: click2enchant help"));
    }
}
