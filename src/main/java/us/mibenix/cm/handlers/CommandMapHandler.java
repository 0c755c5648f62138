/*
 * Turns each public static @Command method of a class into a CommandData, adds it to commands, and
 * registers each of its one-word names in the server's command map. When the server runs such a
 * command, the registered command passes it to handle. handle checks the permission, runs
 * CommandData.execute and turns the result into chat messages. Names with spaces go only into
 * commands.
 */
package us.mibenix.cm.handlers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

import us.mibenix.cm.CommandHandler;
import us.mibenix.cm.annotation.Command;
import us.mibenix.cm.command.CommandData;
import us.mibenix.cm.exceptions.InternalException;

/**
 * Registers each single-word command name in the server's command map, which the Bukkit API does
 * not expose, so it is read from the server's commandMap field.
 */
public class CommandMapHandler implements CommandHandler {

    private final JavaPlugin plugin;
    //Ordered by the length of the first name, so a command whose name extends another's comes after it
    protected final List<CommandData> commands = new ArrayList<>();
    private final CommandMap commandMap;

    public CommandMapHandler(JavaPlugin plugin) {
        this.plugin = plugin;
        try {
            // getDeclaredField sees only the server's own class, not its superclasses, and any
            // reflection failure here ends construction with an IllegalStateException.
            Field field = plugin.getServer().getClass().getDeclaredField("commandMap");
            field.setAccessible(true);
            commandMap = (CommandMap) field.get(plugin.getServer());
        } catch(ReflectiveOperationException e) {
            throw new IllegalStateException("Can't reach the server's command map", e);
        }
    }

    @Override
    public void registerCommandClass(Class<?> commandClass) {
        for(Method method : commandClass.getMethods()) {
            Command annotation = method.getAnnotation(Command.class);
            // Instance methods are skipped because CommandData invokes the handler with a null
            // target.
            if(annotation == null || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            CommandData commandData = new CommandData(annotation, method);
            commands.add(commandData);
            for(String name : commandData.getNames()) {
                // The command map picks a command by the first typed word, so a name with a space
                // cannot be an entry there.
                if(!name.contains(" ")) {
                    // With the lowercased plugin name as the fallback prefix, the command can also
                    // be typed as prefix:name.
                    commandMap.register(plugin.getName().toLowerCase(), new org.bukkit.command.Command(name) {
                        @Override
                        public boolean execute(CommandSender sender, String label, String[] args) {
                            handle(sender, commandData, label, args);
                            return true;
                        }
                    });
                }
            }
        }
        // The sort is stable and covers every class registered so far, so "reports" (7 letters)
        // always comes before "reports view" (12).
        commands.sort(Comparator.comparingInt(commandData -> commandData.getNames()[0].length()));
    }

    //Answers the result the way PreProcessCommandHandler does
    private void handle(CommandSender sender, CommandData commandData, String label, String[] args) {
        // This check comes before execute, so a console sender without permission for a
        // player-only command is told about the permission, not that only players may run it.
        if(!commandData.hasPermission(sender)) {
            sender.sendMessage(commandData.getPermissionMessage());
            return;
        }
        try {
            switch(commandData.execute(sender, label, args)) {
                case SUCESSFUL:
                    break;
                case ONLYPLAYER:
                    sender.sendMessage(ChatColor.RED + "Only players can execute this command.");
                    break;
                case NOPERMISSION:
                    sender.sendMessage(ChatColor.RED + commandData.getPermissionMessage());
                    break;
                default: //UNSUCESSFUL and INSUFFICIENTARGUMENTS
                    // Both cases show the usage with <command> replaced by the typed label, and
                    // each line goes as its own message. For example, "Usage: /<command> <id>"
                    // typed as "rep" sends "§cUsage: /rep <id>".
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatColor.RED
                            + commandData.getUsage().replace("<command>", label)).split("\n"));
            }
        } catch(InternalException ex) {
            // Only the cause's toString is logged, without its stack trace.
            sender.sendMessage(ChatColor.RED + ex.getMessage());
            if(ex.getCause() != null) {
                Bukkit.getLogger().severe("Internal error while executing a command caused by: " + ex.getCause());
            }
        }
    }
}
