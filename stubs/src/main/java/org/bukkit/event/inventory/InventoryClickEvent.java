// Stand-in for the Bukkit server API (no registry serves it): a player clicks a slot of the inventory
// with an item on the cursor.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

    private final Player player;
    private final int slot;

    public InventoryClickEvent(Player player, int slot) {
        this.player = player;
        this.slot = slot;
    }

    public Player getWhoClicked() {
        return player;
    }

    public ItemStack getCursor() {
        return player.getItemOnCursor();
    }

    public ItemStack getCurrentItem() {
        return player.getInventory().getItem(slot);
    }

    public void setCurrentItem(ItemStack item) {
        player.getInventory().setItem(slot, item);
    }
}
