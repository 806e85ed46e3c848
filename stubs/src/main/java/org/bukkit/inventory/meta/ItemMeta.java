// Stand-in for the Bukkit server API (no registry serves it): an item's lore and enchantments.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemMeta implements Cloneable {

    private List<String> lore;
    private LinkedHashMap<Enchantment, Integer> enchants = new LinkedHashMap<>();

    /** A new, empty meta of the kind the type takes: an enchanted book's stores enchantments. */
    public static ItemMeta forType(Material type) {
        return type == Material.ENCHANTED_BOOK ? new EnchantmentStorageMeta() : new ItemMeta();
    }

    /** Takes the lore and enchantments of another meta; returns this meta. */
    public ItemMeta copyFrom(ItemMeta other) {
        lore = other.lore;
        enchants = new LinkedHashMap<>(other.enchants);
        return this;
    }

    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    /** Adds the enchantment; without ignoreLevelRestriction a level over its maximum is refused. */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return put(enchants, enchantment, level, ignoreLevelRestriction);
    }

    /** Puts the level into the map unless it is over the maximum and the restriction holds; true when it changed. */
    static boolean put(Map<Enchantment, Integer> map, Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && level > enchantment.getMaxLevel()) {
            return false;
        }
        return !Integer.valueOf(level).equals(map.put(enchantment, level));
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.lore = getLore();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
