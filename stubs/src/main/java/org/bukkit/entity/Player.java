// Stand-in for the Bukkit server API (no registry serves it): an online player.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {

    private final PlayerInventory inventory = new PlayerInventory();
    private ItemStack itemOnCursor;
    private int level;

    public Player(String name, PrintStream out, Set<String> permissions) {
        super(name, out, permissions);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemOnCursor() {
        return itemOnCursor;
    }

    public void setItemOnCursor(ItemStack item) {
        itemOnCursor = item;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Only prints a line; Bukkit closes the player's open inventory view.
     */
    public void closeInventory() {
        out().println(getName() + " closes the inventory");
    }
}
