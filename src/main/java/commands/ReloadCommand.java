package commands;

import Click2EnchantREMAKE.Click2Enchant;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Built once per reload command: the constructor reloads the config and tells the sender.
 */
public class ReloadCommand {

    public ReloadCommand(Click2Enchant plugin, CommandSender sender) {
        plugin.getConfigClass().reload();
        sender.sendMessage(ChatColor.GREEN + "Click2Enchant config reloaded.");
    }
}
