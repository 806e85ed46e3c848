// Stand-in for the Bukkit server API (no registry serves it): an item is enchanted at an enchanting table.
package org.bukkit.event.enchantment;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class EnchantItemEvent extends Event {

    private final ItemStack item;
    private final Map<Enchantment, Integer> enchantsToAdd;

    public EnchantItemEvent(ItemStack item, Map<Enchantment, Integer> enchantsToAdd) {
        this.item = item;
        this.enchantsToAdd = enchantsToAdd;
    }

    public ItemStack getItem() {
        return item;
    }

    public Map<Enchantment, Integer> getEnchantsToAdd() {
        return enchantsToAdd;
    }
}
