/*
 * Drops an enchanted book from the cursor onto an item in an inventory to enchant it, and puts the
 * chance lore on books enchanted at a table. A click reads the book's failure chance from its
 * lore, or uses the configured one for a book without that lore. It then asks EnchantmentUtil
 * whether the book fits the item, cancels the click, and rolls to fail or to enchant. Failure and
 * success each run their configured console commands. The config is fetched from the plugin on
 * every event, so a reload applies to the next click.
 */
package listeners;

import Click2EnchantREMAKE.Click2Enchant;
import files.ConfigClass;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import utils.EnchantmentUtil;
import utils.MiscUtil;

/**
 * Enchants an item when a player drops an enchanted book onto it, and adds the chance lore to books
 * enchanted at a table.
 */
public class EnchantListener implements Listener {

    private Click2Enchant plugin;

    public EnchantListener(Click2Enchant plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        ItemStack book = event.getCursor();
        ItemStack item = event.getCurrentItem();
        // Book-onto-book clicks and clicks on empty slots are left to the server untouched.
        if (book == null || book.getType() != Material.ENCHANTED_BOOK || item == null || item.getType() == Material.AIR
                || item.getType() == Material.BOOK || item.getType() == Material.ENCHANTED_BOOK) {
            return;
        }
        ConfigClass config = plugin.getConfigClass();
        Integer failureChance = getFailureChance(book);
        // A book without the chance lore is a regular book
        if (failureChance == null) {
            // With regular books switched off, a book without the lore is ignored and the server
            // handles the click as usual.
            if (!config.isUseRegularBooks()) {
                return;
            }
            failureChance = config.getFailureChance();
        }
        if (!EnchantmentUtil.canEnchantWithBook(plugin, book, item)) {
            return;
        }
        // The book must not swap into the slot
        event.setCancelled(true);
        Player player = (Player) event.getWhoClicked();
        // The roll is 1 to 100 inclusive and fails when it is at most the chance: 30 fails on 1 to
        // 30, 0 never fails, 100 always does.
        if (MiscUtil.getRandomNumberFrom(1, 100) <= failureChance) {
            // The book is used up on failure even when the item is kept.
            player.setItemOnCursor(null);
            player.sendMessage(config.getFailureMessage());
            if (config.isDeleteItemOnFail()) {
                event.setCurrentItem(null);
            }
            dispatchCommands(config.getFailureCommands(), player);
            if (config.isCloseInvent()) {
                player.closeInventory();
            }
        } else if (EnchantmentUtil.enchantWithBook(plugin, player, book, item)) {
            player.setItemOnCursor(null);
            dispatchCommands(config.getSuccessCommands(), player);
        }
    }

    @EventHandler
    public void onEnchantItem(EnchantItemEvent event) {
        if (event.getItem().getType() == Material.BOOK && plugin.getConfigClass().isAddChanceToLore()) {
            EnchantmentUtil.addBookLore(plugin, event.getItem());
        }
    }

    /**
     * The failure chance in the book's lore line as the give command and addBookLore write it, or
     * null when there is no such line.
     */
    private Integer getFailureChance(ItemStack book) {
        ItemMeta meta = book.getItemMeta();
        if (!book.hasItemMeta() || !meta.hasLore()) {
            return null;
        }
        // The prefix is the colour code plus the configured text, so editing either makes books
        // written earlier read as regular books; a colour name ChatColor does not know throws.
        String prefix = ChatColor.valueOf(plugin.getConfigClass().getFailureLoreColour()) + plugin.getConfigClass().getFailureLoreText();
        for (String line : meta.getLore()) {
            if (line.startsWith(prefix) && line.endsWith("%")) {
                // For a red prefix "Failure chance: " and the line "Failure chance: 30%" in red,
                // the text between prefix and "%" parses to 30.
                return Integer.parseInt(line.substring(prefix.length(), line.length() - 1));
            }
        }
        return null;
    }

    private void dispatchCommands(List<String> commands, Player player) {
        for (String command : commands) {
            // Each command runs as the console with the player's name put in for [willbereplaced].
            plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command.replace("[willbereplaced]", player.getName()));
        }
    }
}
