package utils;

import Click2EnchantREMAKE.Click2Enchant;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * All the Utility methods for all enchantments managed by Click2Enchant
 */
public final class EnchantmentUtil {

    /**
     * Runs on the main thread on a later tick and mutates the given book stack in place. It rolls
     * a failure chance from the configured minimum and maximum each time, so a reload affects
     * later books.
     */
    public static void addBookLore(Click2Enchant plugin, ItemStack book){

        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                ItemMeta meta = null;
                List<String> lore = new ArrayList<String>();
                //Check if the enchanted book has item meta/lore already
                if (book.hasItemMeta()) {
                    meta = book.getItemMeta();
                    if (meta.hasLore()) {
                        lore = meta.getLore();
                    }
                }
                //Create a random number from the interval between minimum and maximum failure chance and add it to the failure chance variable
                int failure = MiscUtil.getRandomNumberFrom(plugin.getConfigClass().getMinimumFailureChance(),plugin.getConfigClass().getMaximumFailureChance());
                //calculate the chance of success
                int success = 100 - failure;
                //Add the lore to the enchanted book
                lore.add(plugin.getConfigClass().getDragNDropLore());
                lore.add(ChatColor.valueOf(plugin.getConfigClass().getSuccessLoreColour()) + plugin.getConfigClass().getSuccessLoreText() + success + "%");
                lore.add(ChatColor.valueOf(plugin.getConfigClass().getFailureLoreColour()) + plugin.getConfigClass().getFailureLoreText() + failure + "%");
                //Apply the changes to the item
                meta.setLore(lore);
                book.setItemMeta(meta);
            }
        });

    }

    /**
     * Returns true as soon as one stored enchantment can go on the item and conflicts with none of
     * the item's current enchantments. The remaining stored enchantments are not checked.
     */
    public static boolean canEnchantWithBook(Click2Enchant plugin, ItemStack enchantmentBook, ItemStack itemToEnchant) {
        // The cast throws ClassCastException unless the book carries EnchantmentStorageMeta. The
        // asserts only run when the JVM enables assertions.
        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) enchantmentBook.getItemMeta();
        assert meta != null;
        Set<Enchantment> keys = meta.getStoredEnchants().keySet();
        for (Enchantment enchantment : keys) {
            if (enchantment.canEnchantItem(itemToEnchant)) {
                ItemMeta itemMeta = itemToEnchant.getItemMeta();
                assert itemMeta != null;
                Set<Enchantment> enchantsOnItem = itemMeta.getEnchants().keySet();
                boolean conflictFound = false;
                for (Enchantment enchantOnItem : enchantsOnItem) {
                    if (enchantment.conflictsWith(enchantOnItem)) {
                        // Any single conflicting enchantment on the item rules this stored
                        // enchantment out.
                        conflictFound = true;
                    }
                }
                if (!conflictFound) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves each applicable stored enchantment from the book onto the item. Returns true only when
     * the book ends up with no stored enchantments left, and false if any remain. The
     * click2enchant.costs permission decides whether experience levels are charged.
     */
    public static boolean enchantWithBook(Click2Enchant plugin, Player player, ItemStack enchantmentBook, ItemStack itemToEnchant){
        if (player.hasPermission("click2enchant.costs")){
            EnchantmentStorageMeta enchantmentStorageMeta = (EnchantmentStorageMeta) enchantmentBook.getItemMeta();
            Set<Enchantment> set = enchantmentStorageMeta.getStoredEnchants().keySet();
            // Only the first shortfall per use sends a message. Every enchantment the player can't
            // afford is still skipped.
            boolean warningGiven =false;
            for (Enchantment enchantment : set) {
                //The level of the enchantment on the enchantment book
                int level = enchantmentStorageMeta.getStoredEnchantLevel(enchantment);
                //Current costs of the enchantment
                int costs = 0;
                //Levels the player has in it's experience bar
                int playerLevel = player.getLevel();
                //Maximum level the enchantment can get in regular minecraft.
                int maxEnchantment = enchantment.getMaxLevel();
                //Checks if the item the player wants to enchant has already the enchantment the player wants to enchant with
                //Calculates the costs of the enchantment
                if (itemToEnchant.containsEnchantment(enchantment)) {
                    // The cost uses the item's level before merging, so it must be computed before
                    // level is overwritten below.
                    costs = getEnchantmentCosts(player, enchantment.getKey(), itemToEnchant.getEnchantmentLevel(enchantment), level, plugin);
                    //Calculates the enchantment level of the enchantment on the item
                    level = getEnchantmentLevel(player, enchantment.getKey(), itemToEnchant.getEnchantmentLevel(enchantment), level, plugin);
                } else {
                    costs = getEnchantmentCosts(player, enchantment.getKey(), 0, level, plugin);
                    //Calculates the enchantment level of the enchantment on the item
                    level = getEnchantmentLevel(player, enchantment.getKey(), 0, level, plugin);
                }

                // The player's level is re-read each iteration, so levels spent on one enchantment
                // reduce what is available for the next.
                if (playerLevel >= costs) {
                    // If the enchantment can't go on this item, nothing happens and no message is
                    // sent. It stays on the book, so the method returns false.
                    if (enchantment.canEnchantItem(itemToEnchant)) {
                        //Checks if the player has permission to add unsafe enchantments
                        if (player.hasPermission("click2enchant.unsafe")) {
                            //If the player has permission for unsafe enchantments than continue
                            if (level >= itemToEnchant.getEnchantmentLevel(enchantment)) {
                                //Enchant the item with a new unsafe enchantment
                                itemToEnchant.addUnsafeEnchantment(enchantment, level);
                                //Remove the enchantment from the book
                                enchantmentStorageMeta.removeStoredEnchant(enchantment);
                                // getItemMeta hands out a copy, so the removal only takes effect
                                // once the meta is set back on the book.
                                enchantmentBook.setItemMeta(enchantmentStorageMeta);
                                //Subtract the levels from the player's level bar
                                player.setLevel(playerLevel - costs);
                            } else {
                                //If the item's enchantment level is too low send a message to let the player know.
                                player.sendMessage(plugin.getConfigClass().getNotHighEnough());
                            }

                        } else {
                            //If the enchantment on the item already has the maximum level in regular MC nothing is added
                            if (itemToEnchant.getEnchantmentLevel(enchantment) >= maxEnchantment) {
                                // In the costs branch, the vanilla maximum blocks further levels
                                // without click2enchant.unsafe, whatever the
                                // Add_Unsafe_Enchantments setting says.
                                player.sendMessage(plugin.getConfigClass().getMaxLevel());
                            } else {
                                //If the new enchantment level is not lower than the one on the item, enchant it.
                                if (level >= itemToEnchant.getEnchantmentLevel(enchantment)) {
                                    //Enchant the item with a new unsafe enchantment
                                    itemToEnchant.addUnsafeEnchantment(enchantment, level);
                                    //Remove the enchantment from the book
                                    enchantmentStorageMeta.removeStoredEnchant(enchantment);
                                    enchantmentBook.setItemMeta(enchantmentStorageMeta);
                                    //Subtract the levels from the player's level bar
                                    player.setLevel(playerLevel - costs);
                                } else {
                                    //If the item's enchantment level is too low send a message to let the player know.
                                    player.sendMessage(plugin.getConfigClass().getNotHighEnough());
                                }
                            }
                        }
                    }

                } else {
                    if (!warningGiven){
                        warningGiven = true;
                        //If the player doesn't have enough levels give a message to the player saying how much he needs.
                        player.sendMessage(plugin.getConfigClass().getCostsMessage().replace("[willbereplaced]", String.valueOf(costs)));
                    }

                }
            }

            if (!enchantmentStorageMeta.hasStoredEnchants()){
                return true;
            }

            return false;

        } else {

            // No-costs branch: the same transfer rules, but no levels are charged and no shortfall
            // can occur.
            EnchantmentStorageMeta meta = (EnchantmentStorageMeta) enchantmentBook.getItemMeta();
            Set<Enchantment> keys = meta.getStoredEnchants().keySet();
            for (Enchantment enchantment : keys) {
                int level = meta.getStoredEnchantLevel(enchantment);
                int maxEnchantment = enchantment.getMaxLevel();
                //Checks if the item the player wants to enchant has already the enchantment the player wants to enchant with
                if (itemToEnchant.containsEnchantment(enchantment)) {
                    //Calculates the enchantment level of the enchantment on the item
                    level = getEnchantmentLevel(player, enchantment.getKey(), itemToEnchant.getEnchantmentLevel(enchantment), level, plugin);
                } else {
                    //Calculates the enchantment level of the enchantment on the item
                    level = getEnchantmentLevel(player, enchantment.getKey(), 0, level, plugin);
                }

                if (enchantment.canEnchantItem(itemToEnchant)) {
                    //Checks if the player has permission to add unsafe enchantments
                    if (player.hasPermission("click2enchant.unsafe")) {
                        //If the player has permission for unsafe enchantments than continue
                        if (level >= itemToEnchant.getEnchantmentLevel(enchantment)) {
                            //Enchant the item with a new unsafe enchantment
                            itemToEnchant.addUnsafeEnchantment(enchantment, level);
                            //Remove the enchantment from the book
                            meta.removeStoredEnchant(enchantment);
                            enchantmentBook.setItemMeta(meta);
                        } else {
                            //If the item's enchantment level is too low send a message to let the player know.
                            player.sendMessage(plugin.getConfigClass().getNotHighEnough());
                        }

                    } else {
                        //If the enchantment on the item already has the maximum level in regular MC and unsafe enchantments are disabled nothing is added
                        if (itemToEnchant.getEnchantmentLevel(enchantment) >= maxEnchantment && !plugin.getConfigClass().isAddUnsafeEnchantments()) {
                            player.sendMessage(plugin.getConfigClass().getMaxLevel());
                        } else {
                            //If the new enchantment level is not lower than the one on the item, enchant it.
                            if (level >= itemToEnchant.getEnchantmentLevel(enchantment)) {
                                //Enchant the item with a new unsafe enchantment
                                itemToEnchant.addUnsafeEnchantment(enchantment, level);
                                //Remove the enchantment from the book
                                meta.removeStoredEnchant(enchantment);
                                enchantmentBook.setItemMeta(meta);
                            } else {
                                //If the item's enchantment level is too low send a message to let the player know.
                                player.sendMessage(plugin.getConfigClass().getNotHighEnough());
                            }
                        }
                    }
                    // Returns as soon as the book is empty; the loop adds nothing further after
                    // that.
                    if (!meta.hasStoredEnchants()){
                        return true;
                    }

                }

            }

            if (!meta.hasStoredEnchants()){
                return true;
            }
            return false;

        }

    }

    /**
     * The multiplier is the enchantment's vanilla maximum level. Later ifs override earlier ones.
     * With a maximum of 5: book 2 on a bare item costs 5*2=10, and book 1 on item 1 costs
     * 5*(1+1)=10. If the item's level is above the book's and neither click2enchant.unsafe nor the
     * Add_Unsafe_Enchantments setting applies, no branch sets costs, so it returns 0.
     */
    public static int getEnchantmentCosts(Player player, NamespacedKey namespacedKey, int currentEnchantLevel, int enchantLevelsToAdd, Click2Enchant plugin){
        int costs = 0;
        // The key must name a registered enchantment, since getByKey returns null for an unknown
        // key. Callers pass keys taken from existing Enchantment objects.
        int maxEnchantment = Enchantment.getByKey(namespacedKey).getMaxLevel();
        //Sets a multiplier for experience levels for each level the enchantment can get
        int multiplier = Enchantment.getByKey(namespacedKey).getMaxLevel();
        //Calculates the cost of enchantment levels with no other enchant on the item
        if (currentEnchantLevel==0){
            costs = multiplier*enchantLevelsToAdd;
        }
        //Calculates the cost of the upgrade when the enchant levels on the book
        //and items are equals of the same enchantment e.g. book: sharpness 1 item: sharpness 1 result: sharpness 2.
        if (currentEnchantLevel==enchantLevelsToAdd){
            costs = multiplier*(enchantLevelsToAdd+1);
        }
        //Calculates the cost of adding levels to unequal enchantments e.g. book: Sharpness 4 + item sharpness 1 = result sharpness 5
        if (currentEnchantLevel<enchantLevelsToAdd){
            costs = multiplier*(currentEnchantLevel+enchantLevelsToAdd);
        }
        //If the player doesn't have the permission to add unsafe enchantments than the levels are equal to the
        //maximum enchantment level by vanilla and the costs will be calculated then.
        if (costs>multiplier*maxEnchantment && !player.hasPermission("click2enchant.unsafe")){
            costs = multiplier*maxEnchantment;
        }
        //Even if the item in your hand has a higher levels than the max enchantment level in regular minecraft, you can add enchantments on one another which are higher than the one on the item,
        //If you have the permission then it will calculate the costs and level of the enchantment accordingly.
        //e.g Book: Sharpness 10, Item: Sharpness 16 = Result: Sharpness 26.
        if ((currentEnchantLevel>enchantLevelsToAdd && player.hasPermission("click2enchant.unsafe")) || (currentEnchantLevel>enchantLevelsToAdd && plugin.getConfigClass().isAddUnsafeEnchantments())){
            costs = multiplier*(currentEnchantLevel+enchantLevelsToAdd);
        }
        return costs;
    }

    /**
     * Examples: book 1 on item 1 gives 2, book 4 on item 1 gives 5, and book 10 on item 16 gives
     * 26 (the last needs the unsafe permission or setting). Without click2enchant.unsafe the
     * result is capped at the vanilla maximum. If the item's level is above the book's and neither
     * the permission nor the setting applies, it returns 0, which callers treat as not high
     * enough.
     */
    public static int getEnchantmentLevel(Player player, NamespacedKey namespacedKey, int currentEnchantLevel, int enchantLevelsToAdd, Click2Enchant plugin){
        int level = 0;
        int maxEnchantment = Enchantment.getByKey(namespacedKey).getMaxLevel();
        //Calculates the enchant level when no other enchant is on the item
        if (currentEnchantLevel==0){
            level = enchantLevelsToAdd;
        }
        //Calculates the enchant level when the enchant levels of the book and the item are equal.
        //e.g. Book: Sharpness 1, Item: Sharpness 1, Result: Sharpness 2.
        if (currentEnchantLevel==enchantLevelsToAdd){
            level = currentEnchantLevel+1;
        }
        //Calculates the enchant level if the enchant levels are not equal.
        if (currentEnchantLevel<enchantLevelsToAdd){
            level = currentEnchantLevel+enchantLevelsToAdd;
        }
        //If the player doesn't have the permission to add unsafe enchantments than the levels are equal to the
        //maximum enchantment level by vanilla.
        if (level>maxEnchantment && !player.hasPermission("click2enchant.unsafe")){
            level = maxEnchantment;
        }
        //Even if the item in your hand has a higher levels than the max enchantment level in regular minecraft, you can add enchantments on one another which are higher than the one on the item,
        //If you have the permission then it will calculate the costs and level of the enchantment accordingly.
        //e.g Book: Sharpness 10, Item: Sharpness 16 = Result: Sharpness 26.
        if ((currentEnchantLevel>enchantLevelsToAdd && player.hasPermission("click2enchant.unsafe")) || (currentEnchantLevel>enchantLevelsToAdd && plugin.getConfigClass().isAddUnsafeEnchantments())){
            level = currentEnchantLevel+enchantLevelsToAdd;
        }
        return level;
    }

    /**
     * Only enchantments in the minecraft namespace are recognised. The name is lowercased first,
     * so "SHARPNESS" and "sharpness" match the same one.
     */
    public static String getEnchantmentType(Click2Enchant plugin, String enchantmentName) {
        if (Enchantment.getByKey(NamespacedKey.minecraft(enchantmentName.toLowerCase())) != null) {
            return "Vanilla";
        } else {
            return "Unknown";
        }
    }

    /**
     * The item must carry EnchantmentStorageMeta. Any level up to the vanilla maximum, including
     * zero or negative, takes the first branch. Higher levels are stored only when the config
     * allows unsafe enchantments. Returns the same stack, or null after sending IncompatibleLevel.
     */
    public static ItemStack addEnchantByName(CommandSender sender, String enchantmentName, int level, ItemStack item, Click2Enchant plugin) {
        Enchantment enchant = Enchantment.getByKey(NamespacedKey.minecraft(enchantmentName.toLowerCase()));
        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) item.getItemMeta();
        assert enchant != null;
        if (enchant.getMaxLevel() >= level) {
            assert meta != null;
            meta.addStoredEnchant(enchant, level, false);
            item.setItemMeta(meta);
            return item;
        } else if (level > enchant.getMaxLevel() && plugin.getConfigClass().isAddUnsafeEnchantments()) {
            assert meta != null;
            // Passing true ignores the vanilla level restriction, which is what lets levels above
            // the maximum be stored.
            meta.addStoredEnchant(enchant, level, true);
            item.setItemMeta(meta);
            return item;
        } else {
            sender.sendMessage(plugin.getConfigClass().getIncompatibleLevel());
            return null;
        }
    }
}
