// Stand-in for the Bukkit server API (no registry serves it): a player's 36 slots.
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory {

    private final ItemStack[] slots = new ItemStack[36];

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    /** The first slot without an item, or -1 when all are filled. */
    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /** Puts each item into the first empty slot; returns those that did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = firstEmpty();
            if (slot == -1) {
                left.put(i, items[i]);
            } else {
                slots[slot] = items[i];
            }
        }
        return left;
    }

    public int getSize() {
        return slots.length;
    }
}
