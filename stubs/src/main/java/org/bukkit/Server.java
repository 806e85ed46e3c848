// Stand-in for the Bukkit server API (no registry serves it): the server's players, commands, events and scheduler.
package org.bukkit;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final PrintStream out;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final PluginManager pluginManager;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console;

    public Server(PrintStream out) {
        this.out = out;
        this.pluginManager = new PluginManager(out);
        this.console = new CommandSender("CONSOLE", out, null);
    }

    public void addPlayer(Player player) {
        players.put(player.getName(), player);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public void register(PluginCommand command) {
        commands.put(command.getName().toLowerCase(), command);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * Runs a command line, without its slash, for the sender. An unknown command is answered as such;
     * when the executor returns false the command's usage is sent; an exception is printed and the
     * server goes on.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + commandLine);
            return false;
        }
        try {
            if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                for (String line : command.getUsage().replace("<command>", words[0]).split("\n")) {
                    sender.sendMessage(line);
                }
            }
        } catch (RuntimeException e) {
            out.println("Unhandled exception executing command '" + commandLine + "': " + e);
        }
        return true;
    }
}
