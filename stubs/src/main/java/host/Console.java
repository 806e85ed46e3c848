// Stand-in for the server that hosts the plug-in (no registry serves a Bukkit server): it loads the plug-in
// from its plugin.yml as a server does, then takes typed lines, one tick each, for players, items and clicks.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console {

    private final Server server;
    private final PrintStream out;
    private final JavaPlugin plugin;

    /** Loads the plug-in whose plugin.yml is on the classpath, with the data folder pluginsFolder/NAME. */
    public Console(File pluginsFolder, PrintStream out) throws ReflectiveOperationException, IOException {
        this.out = out;
        server = new Server(out);
        // Each Console replaces the static server; the real Bukkit.setServer throws once a server
        // is set.
        Bukkit.setServer(server);
        Map<String, Object> description;
        try (InputStream in = Console.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, PluginCommand> commands = new HashMap<>();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        declared.forEach((name, properties) -> {
            commands.put(name, new PluginCommand(name, String.valueOf(properties.get("usage"))));
            server.register(commands.get(name));
        });
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, new File(pluginsFolder, (String) description.get("name")), commands);
        out.println("Enabling " + description.get("name") + " v" + description.get("version"));
        plugin.onEnable();
    }

    public JavaPlugin plugin() {
        return plugin;
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("plugins"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            console.line(line);
        }
        console.server.getScheduler().tick();
    }

    /** One tick: the tasks due run first, then the line. */
    public void line(String line) {
        server.getScheduler().tick();
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> server.addPlayer(new Player(words[1], out, new HashSet<>(Arrays.asList(words).subList(2, words.length))));
                case "item" -> inventory(words[1]).setItem(Integer.parseInt(words[2]), item(words));
                case "level" -> player(words[1]).setLevel(Integer.parseInt(words[2]));
                case "click" -> click(player(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                case "table" -> table(player(words[1]), Integer.parseInt(words[2]), enchantment(words[3]), Integer.parseInt(words[4]));
                case "inv" -> printInventory(words[1]);
                default -> {
                    int colon = line.indexOf(": ");
                    if (words[0].endsWith(":") && colon > 0) {
                        server.dispatchCommand(player(line.substring(0, colon)), line.substring(colon + 2).trim().replaceFirst("^/", ""));
                    } else {
                        server.dispatchCommand(server.getConsoleSender(), line.trim().replaceFirst("^/", ""));
                    }
                }
            }
        } catch (RuntimeException e) {
            out.println("Cannot do '" + line + "': " + e);
        }
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private PlayerInventory inventory(String name) {
        return player(name).getInventory();
    }

    private static Enchantment enchantment(String name) {
        Enchantment enchantment = Enchantment.getByKey(NamespacedKey.minecraft(name.toLowerCase()));
        if (enchantment == null) {
            throw new IllegalArgumentException("no enchantment " + name);
        }
        return enchantment;
    }

    /** item NAME SLOT MATERIAL [ENCHANTMENT LEVEL]...: on an enchanted book they are stored enchantments. */
    private static ItemStack item(String[] words) {
        ItemStack item = new ItemStack(Material.valueOf(words[3].toUpperCase()));
        Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
        for (int i = 4; i + 1 < words.length; i += 2) {
            enchants.put(enchantment(words[i]), Integer.parseInt(words[i + 1]));
        }
        enchant(item, enchants);
        return item;
    }

    private static void enchant(ItemStack item, Map<Enchantment, Integer> enchants) {
        ItemMeta meta = item.getItemMeta();
        enchants.forEach((enchantment, level) -> {
            if (meta instanceof EnchantmentStorageMeta storage) {
                storage.addStoredEnchant(enchantment, level, true);
            } else {
                meta.addEnchant(enchantment, level, true);
            }
        });
        if (!enchants.isEmpty()) {
            item.setItemMeta(meta);
        }
    }

    /** Picks up the item in slot from and clicks it onto slot to; what stays on the cursor goes back to from. */
    private void click(Player player, int from, int to) {
        PlayerInventory inventory = player.getInventory();
        player.setItemOnCursor(inventory.getItem(from));
        inventory.setItem(from, null);
        InventoryClickEvent event = new InventoryClickEvent(player, to);
        server.getPluginManager().callEvent(event);
        // When the click is not cancelled the stub always swaps cursor and slot; a real server's
        // left click stacks matching stackable items instead.
        if (!event.isCancelled()) {
            ItemStack current = inventory.getItem(to);
            inventory.setItem(to, player.getItemOnCursor());
            player.setItemOnCursor(current);
        }
        if (player.getItemOnCursor() != null) {
            inventory.setItem(from, player.getItemOnCursor());
            player.setItemOnCursor(null);
        }
    }

    /** Enchants the item in the slot at an enchanting table: a book becomes an enchanted book storing it. */
    private void table(Player player, int slot, Enchantment enchantment, int level) {
        ItemStack item = player.getInventory().getItem(slot);
        Map<Enchantment, Integer> enchants = new LinkedHashMap<>(Map.of(enchantment, level));
        EnchantItemEvent event = new EnchantItemEvent(item, enchants);
        server.getPluginManager().callEvent(event);
        // The stub charges no levels and no lapis for table enchanting, unlike a real enchanting
        // table.
        if (!event.isCancelled()) {
            if (item.getType() == Material.BOOK) {
                item.setType(Material.ENCHANTED_BOOK);
            }
            enchant(item, event.getEnchantsToAdd());
        }
    }

    private void printInventory(String name) {
        PlayerInventory inventory = inventory(name);
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                out.println(name + " slot " + slot + ": " + item.getType() + " enchants=" + meta.getEnchants()
                        + (meta instanceof EnchantmentStorageMeta storage ? " stored=" + storage.getStoredEnchants() : "")
                        + " lore=" + (meta.hasLore() ? meta.getLore() : "[]"));
            }
        }
    }
}
