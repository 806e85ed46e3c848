// Stand-in for the Bukkit server API (no registry serves it): an item of a type with its meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    /** Changes the type; the meta is carried over into the kind of meta the new type has. */
    public void setType(Material type) {
        this.type = type;
        if (meta != null) {
            meta = ItemMeta.forType(type).copyFrom(meta);
        }
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** A copy: changes take effect once it is set back with setItemMeta. Null for AIR. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        return meta == null ? ItemMeta.forType(type) : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    public boolean containsEnchantment(Enchantment enchantment) {
        return getEnchantmentLevel(enchantment) > 0;
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return meta == null ? 0 : meta.getEnchants().getOrDefault(enchantment, 0);
    }

    /** Adds the enchantment at that level, whatever its maximum or the item's type. */
    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        ItemMeta itemMeta = getItemMeta();
        itemMeta.addEnchant(enchantment, level, true);
        setItemMeta(itemMeta);
    }
}
