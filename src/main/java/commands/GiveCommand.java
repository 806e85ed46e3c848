package commands;

import Click2EnchantREMAKE.Click2Enchant;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import utils.EnchantmentUtil;

/**
 * Built once per give command: the constructor parses the failure chance and runs the whole
 * command, so the instance is not kept.
 */
public class GiveCommand {

    private Click2Enchant plugin;
    private CommandSender sender;
    private int failureChanceInt;

    public GiveCommand(Click2Enchant plugin, CommandSender sender, String player, String enchantmentName, String level, String failureChance) {
        this.plugin = plugin;
        this.sender = sender;
        // A non-numeric failure chance sends the failure chance message, before any player lookup.
        try {
            failureChanceInt = Integer.parseInt(failureChance);
        } catch (Exception e) {
            sender.sendMessage(plugin.getConfigClass().getFailureChanceMessage());
            return;
        }
        executeCommand(player, enchantmentName, level, failureChanceInt);
    }

    public void executeCommand(String playerString, String enchantmentNameString, String levelString, int failureChance) {
        Player player = null;
            // Iterate through all live players
            boolean playerFound = false;
            // The name match is exact and case-sensitive, so a name typed in different case
            // reports NotFound.
            for (Player players : Bukkit.getOnlinePlayers()) {
                // Remember whether the player typed in the command is online
                if (players.getName().equals(playerString)) {
                    playerFound = true;
                }
            }

            // If the player was found that means the player typed in the command exists :)
            // Proceed to adding book to the player's inventory
            if (playerFound) {
                // Finds the player the command was used on
                player = Bukkit.getPlayer(playerString);
                // firstEmpty returns -1 when no slot is free. This is checked before level and
                // enchantment validation, so a full inventory reports InvFull even for bad input.
                if (player.getInventory().firstEmpty() != -1) {
                    String enchantType = EnchantmentUtil.getEnchantmentType(plugin, enchantmentNameString);

                    // Create a new book for the player
                    ItemStack item = new ItemStack(Material.ENCHANTED_BOOK);
                    int level;
                    // Tries to parse given string to integer and if it fails sends the invalid level message
                    try {
                        level = Integer.parseInt(levelString);
                    } catch (Exception e) {
                        sender.sendMessage(plugin.getConfigClass().getInvalidLevel());
                        return;
                    }

                    // Only the upper bound is checked. Negative values pass and mean no chance
                    // lore is added.
                    if (failureChance > 100) {
                        sender.sendMessage(plugin.getConfigClass().getFailureChanceMessage());
                        return;
                    }

                    if (enchantType.equals("Unknown")) {
                        sender.sendMessage(plugin.getConfigClass().getUnknownEnchantment());
                        return;
                    }

                    // Only "Vanilla" reaches here, since "Unknown" returned above.
                    if (enchantType.equals("Vanilla")) {
                        // Adds the enchant to the item
                        ItemStack bookWithEnchant = EnchantmentUtil.addEnchantByName(sender, enchantmentNameString, level, item, plugin);
                        // Null means the level was rejected, and the sender already got the
                        // IncompatibleLevel message.
                        if (bookWithEnchant != null) {
                            // addEnchantByName returns the same stack it was given, so this lore
                            // ends up on the item that addItem receives.
                            addFailureChanceLore(bookWithEnchant, failureChance);
                            // Adds the book with the enchant to the player's inventory
                            player.getInventory().addItem(item);
                        }

                    }
                } else {
                    sender.sendMessage(plugin.getConfigClass().getInvFull());
                }
            } else {
                sender.sendMessage(plugin.getConfigClass().getNotFound(plugin.getConfigClass().getPlayerPlaceholder()));
            }
    }

    /**
     * Appends three lore lines after any existing lore. For example, a failure chance of 30 gives
     * a success line ending "70%" and a failure line ending "30%". The colour settings must be
     * ChatColor constant names, or valueOf throws.
     */
    private void addFailureChanceLore(ItemStack book, int failureChance){
        //A negative failure chance means no chance lore is added
        if (failureChance > -1) {
            ItemMeta meta = null;
            List<String> lore = new ArrayList<>();
            //Check if the enchanted book has item meta/lore already
            if (book.hasItemMeta()) {
                meta = book.getItemMeta();
                if (meta.hasLore()) {
                    lore = meta.getLore();
                }
            }
            //calculate the chance of success
            int success = 100 - failureChance;
            //Add the lore to the enchanted book
            lore.add(plugin.getConfigClass().getDragNDropLore());
            lore.add(ChatColor.valueOf(plugin.getConfigClass().getSuccessLoreColour()) + plugin.getConfigClass().getSuccessLoreText() + success + "%");
            lore.add(ChatColor.valueOf(plugin.getConfigClass().getFailureLoreColour()) + plugin.getConfigClass().getFailureLoreText() + failureChance + "%");
            //Apply the changes to the item
            meta.setLore(lore);
            book.setItemMeta(meta);
        }
    }

}
