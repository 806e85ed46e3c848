package Click2EnchantREMAKE;

import commands.Click2EnchantCommand;
import files.ConfigClass;
import listeners.EnchantListener;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's start: writes the default config, loads it, sets up the command and registers the enchanting listener.
 */
public class Click2Enchant extends JavaPlugin {

    private ConfigClass configClass;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        configClass = new ConfigClass(this);
        getCommand("click2enchant").setExecutor(new Click2EnchantCommand(this));
        getServer().getPluginManager().registerEvents(new EnchantListener(this), this);
    }

    public ConfigClass getConfigClass() {
        return configClass;
    }
}
