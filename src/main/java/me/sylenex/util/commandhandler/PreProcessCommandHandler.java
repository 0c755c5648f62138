package me.sylenex.util.commandhandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.java.JavaPlugin;

import us.mibenix.cm.command.CommandData;
import us.mibenix.cm.exceptions.CommandException;
import us.mibenix.cm.exceptions.InternalException;
import us.mibenix.cm.handlers.CommandMapHandler;

public class PreProcessCommandHandler extends CommandMapHandler implements Listener {

    public PreProcessCommandHandler(JavaPlugin plugin) {
        super(plugin);
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void preProcessCommand(PlayerCommandPreprocessEvent e) {
        String[] args = new String[0];
        CommandData found = null;
        String label = "";
        //Look for a registered command whose name or alias starts the message
        for (CommandData commandData : commands) {
            for (String alias : commandData.getNames()) {
                if ((e.getMessage().substring(1) + " ").toLowerCase().startsWith(alias.toLowerCase() + " ")) {
                    found = commandData;
                    label = alias;
                    args = new String[0];
                    if (e.getMessage().substring(1).length() > alias.length()) {
                        args = e.getMessage().substring(alias.length() + 2).split(" ");
                    }
                    break;
                }
            }
        }
        if (found == null) {
            //Not one of our commands
            return;
        }

        e.setCancelled(true); //Cancel the event so the server does not process the command again
        if (!found.hasPermission(e.getPlayer())) {
            e.getPlayer().sendMessage(found.getPermissionMessage());
            return;
        }

        try {
            CommandData.ResultTypes result = found.execute(e.getPlayer(), label, args); //Catch the result type of the command, for more info, see the ResultTypes enum in CommandData.java
            switch (result) {
                case SUCESSFUL: //If everything went well, do nothing
                    break;
                case UNSUCESSFUL:
                case INSUFFICIENTARGUMENTS: //The command was not executed accordingly
                    e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', ChatColor.RED + found.getUsage().replace("<command>", label)).split("\n"));
                    break;

                case ONLYPLAYER: //User tried to execute a player only command (Should never happen since the sender is a player)
                    e.getPlayer().sendMessage(ChatColor.RED + "Only players can execute this command.");
                    break;

                case NOPERMISSION: //Normally unused since the permission is checked above
                    e.getPlayer().sendMessage(ChatColor.RED + found.getPermissionMessage());
                    break;

                default:
                    e.getPlayer().sendMessage(ChatColor.RED + "The command returned an unknown return type, report this to a admin!");
            }
        } catch (CommandException ex) {
            if (ex instanceof InternalException) {
                e.getPlayer().sendMessage(ChatColor.RED + ex.getMessage());
                if (ex.getCause() != null) { //We need to display this internal error somewhere
                    Bukkit.getLogger().severe("Internal error while executing a command caused by: " + ex.getCause());
                }
                return;
            }
            throw ex;
        }
    }

    @EventHandler
    public void preProcessCommandConsole(ServerCommandEvent e) {
        String[] args = new String[0];
        CommandData found = null;
        String label = "";
        for (CommandData commandData : commands) {
            for (String alias : commandData.getNames()) {
                if ((e.getCommand() + " ").toLowerCase().startsWith(alias.toLowerCase() + " ")) {
                    found = commandData;
                    label = alias;
                    args = new String[0];
                    if (e.getCommand().length() > alias.length() + 1) {
                        args = e.getCommand().substring(alias.length() + 1).split(" ");
                    }
                    break;
                }
            }
        }
        if (found == null) {
            return;
        }

        e.setCommand(""); //Blank the command so the server does not process it again

        if (!found.hasPermission(e.getSender())) {
            e.getSender().sendMessage(found.getPermissionMessage());
            return;
        }

        try {
            CommandData.ResultTypes result = found.execute(e.getSender(), label, args); //Catch the result type of the command, for more info, see the ResultTypes enum in CommandData.java
            switch (result) {
                case SUCESSFUL: //If everything went well, do nothing
                    break;
                case UNSUCESSFUL:
                case INSUFFICIENTARGUMENTS: //The command was not executed accordingly
                    e.getSender().sendMessage(ChatColor.translateAlternateColorCodes('&', ChatColor.RED + found.getUsage().replace("<command>", label)).split("\n"));
                    break;

                case ONLYPLAYER: //A non-player sender tried to execute a player only command
                    e.getSender().sendMessage(ChatColor.RED + "Only players can execute this command.");
                    break;

                case NOPERMISSION: //Normally unused since the permission is checked above
                    e.getSender().sendMessage(ChatColor.RED + found.getPermissionMessage());
                    break;

                default:
                    e.getSender().sendMessage(ChatColor.RED + "The command returned an unknown return type, report this to a admin!");
            }
        } catch (CommandException ex) {
            if (ex instanceof InternalException) {
                e.getSender().sendMessage(ChatColor.RED + ex.getMessage());
                if (ex.getCause() != null) { //We need to display this internal error somewhere
                    Bukkit.getLogger().severe("Internal error while executing a command caused by: " + ex.getCause());
                }
                return;
            }
            throw ex;
        }
    }

}
