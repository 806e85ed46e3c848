package host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;

/**
 * Starts the plug-in on the stand-in console, as a server loads it, and keeps what it prints.
 */
public final class TestServer {

    public final Path dataFolder;
    public final Console console;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    /** settings: "Key: value" lines that replace those of the default config.yml before the start. */
    public TestServer(Path plugins, String... settings) throws Exception {
        dataFolder = plugins.resolve("Click2Enchant");
        if (settings.length > 0) {
            String config;
            try (InputStream in = TestServer.class.getClassLoader().getResourceAsStream("config.yml")) {
                config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            for (String setting : settings) {
                String key = setting.substring(0, setting.indexOf(':'));
                config = config.replaceAll("(?m)^" + key + ":.*$", Matcher.quoteReplacement(setting));
            }
            Files.createDirectories(dataFolder);
            Files.writeString(dataFolder.resolve("config.yml"), config);
        }
        console = new Console(plugins.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    /** Types the lines and returns what they printed. */
    public String run(String... lines) {
        output.reset();
        for (String line : lines) {
            console.line(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    public ItemStack item(String player, int slot) {
        return Bukkit.getPlayer(player).getInventory().getItem(slot);
    }

    public String config() throws IOException {
        return Files.readString(dataFolder.resolve("config.yml"));
    }
}
