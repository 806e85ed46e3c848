// Stand-in for the Bukkit server API (no registry serves it): an enchanted book's meta, which stores enchantments.
package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class EnchantmentStorageMeta extends ItemMeta {

    private LinkedHashMap<Enchantment, Integer> stored = new LinkedHashMap<>();

    public boolean hasStoredEnchants() {
        return !stored.isEmpty();
    }

    public Map<Enchantment, Integer> getStoredEnchants() {
        return new LinkedHashMap<>(stored);
    }

    public int getStoredEnchantLevel(Enchantment enchantment) {
        return stored.getOrDefault(enchantment, 0);
    }

    /** Stores the enchantment; without ignoreLevelRestriction a level over its maximum is refused. */
    public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return put(stored, enchantment, level, ignoreLevelRestriction);
    }

    public boolean removeStoredEnchant(Enchantment enchantment) {
        return stored.remove(enchantment) != null;
    }

    @Override
    public EnchantmentStorageMeta clone() {
        EnchantmentStorageMeta copy = (EnchantmentStorageMeta) super.clone();
        copy.stored = new LinkedHashMap<>(stored);
        return copy;
    }
}
