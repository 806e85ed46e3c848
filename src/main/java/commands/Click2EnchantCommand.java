package commands;

import Click2EnchantREMAKE.Click2Enchant;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * The commands used to give players an enchanted book and reload the config.
 */
public class Click2EnchantCommand implements CommandExecutor {

    private Click2Enchant plugin;

    public Click2EnchantCommand(Click2Enchant plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns false only when no arguments are given, which makes Bukkit also print the plugin.yml
     * usage. Every other path returns true after sending its own messages.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // If the commands contains more than 0 items
        if (args.length > 0) {
            // /Click2Enchant reload
            if (args[0].equalsIgnoreCase("reload")) {
                if (sender.hasPermission("click2enchant.reload")) {
                    new ReloadCommand(plugin, sender);
                } else {
                    sender.sendMessage(plugin.getConfigClass().getWithoutPermission());
                }
                return true;
                // /Click2Enchant give <player> <enchantment> <level>
            } else if (args[0].equalsIgnoreCase("give")) {

                if (sender.hasPermission("click2enchant.give")) {
                    // Without a failure chance, "0" is passed. Only negative values skip the lore,
                    // so the book still shows 100% success and 0% failure.
                    if (args.length == 4) {
                        new GiveCommand(plugin, sender, args[1], args[2], args[3], "0");
                    } else if (args.length == 5) {
                        new GiveCommand(plugin, sender ,args[1], args[2], args[3], args[4]);
                    } else {
                        sendUsageMessage(sender);
                    }
                } else {
                    sender.sendMessage(plugin.getConfigClass().getWithoutPermission());
                }
                return true;
            }
            // /Click2Enchant something random/false command
            sendUsageMessage(sender);
            return true;

        }
        // No arguments given
        // Returns the plugin.yml command usage message.
        sendUsageMessage(sender);
        return false;
    }

    /**
     * The header is always sent. Each usage line is shown only if the sender holds the matching
     * permission.
     */
    private void sendUsageMessage(CommandSender sender){
        // Usage message that gets displayed when the sender does something wrong
        sender.sendMessage(ChatColor.DARK_RED + "Click2Enchant Commands:");

        if (sender.hasPermission("click2enchant.give")) {
            sender.sendMessage(ChatColor.RED + "/click2enchant give <player> <enchantment name> <level>");
            sender.sendMessage(ChatColor.RED + "/click2enchant give <player> <enchantment name> <level> <failure chance>");
        }

        if (sender.hasPermission("click2enchant.reload")) {
            sender.sendMessage(ChatColor.RED + "/click2enchant reload");
        }
    }
}
