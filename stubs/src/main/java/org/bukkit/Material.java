// Stand-in for the Bukkit server API (no registry serves it): the few item types the plug-in and its console need.
package org.bukkit;

public enum Material {
    AIR(null), BOOK(null), ENCHANTED_BOOK(null), STICK(null),
    DIAMOND_SWORD("sword"), DIAMOND_PICKAXE("pickaxe"), DIAMOND_CHESTPLATE("chestplate");

    private final String kind;

    Material(String kind) {
        this.kind = kind;
    }

    /** The kind of tool or armour this is, which decides the enchantments it takes; null for other items. */
    public String getKind() {
        return kind;
    }
}
