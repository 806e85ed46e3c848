// Stand-in for the Bukkit server API (no registry serves it): a small registry of real enchantments,
// each with its vanilla maximum level, the item kinds it goes on and the enchantments it conflicts with.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

public class Enchantment {

    private static final Map<NamespacedKey, Enchantment> REGISTRY = new HashMap<>();

    static {
        register("sharpness", 5, List.of("sword"), List.of("smite"));
        register("smite", 5, List.of("sword"), List.of("sharpness"));
        register("unbreaking", 3, List.of("sword", "pickaxe", "chestplate"), List.of());
        register("mending", 1, List.of("sword", "pickaxe", "chestplate"), List.of());
        register("efficiency", 5, List.of("pickaxe"), List.of());
        register("fortune", 3, List.of("pickaxe"), List.of("silk_touch"));
        register("silk_touch", 1, List.of("pickaxe"), List.of("fortune"));
        register("protection", 4, List.of("chestplate"), List.of());
    }

    private final NamespacedKey key;
    private final int maxLevel;
    private final List<String> itemKinds;
    private final List<String> conflicts;

    private Enchantment(NamespacedKey key, int maxLevel, List<String> itemKinds, List<String> conflicts) {
        this.key = key;
        this.maxLevel = maxLevel;
        this.itemKinds = itemKinds;
        this.conflicts = conflicts;
    }

    private static void register(String name, int maxLevel, List<String> itemKinds, List<String> conflicts) {
        NamespacedKey key = NamespacedKey.minecraft(name);
        REGISTRY.put(key, new Enchantment(key, maxLevel, itemKinds, conflicts));
    }

    /** The enchantment under that key, or null when there is none. */
    public static Enchantment getByKey(NamespacedKey key) {
        return REGISTRY.get(key);
    }

    public NamespacedKey getKey() {
        return key;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public boolean canEnchantItem(ItemStack item) {
        return itemKinds.contains(item.getType().getKind());
    }

    public boolean conflictsWith(Enchantment other) {
        return conflicts.contains(other.key.getKey());
    }

    @Override
    public String toString() {
        return key.getKey();
    }
}
