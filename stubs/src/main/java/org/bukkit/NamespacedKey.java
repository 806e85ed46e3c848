// Stand-in for the Bukkit server API (no registry serves it): a namespaced key such as minecraft:sharpness.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey("minecraft", key);
    }

    public String getKey() {
        return key;
    }
}
