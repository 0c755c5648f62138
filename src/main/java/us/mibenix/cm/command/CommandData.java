package us.mibenix.cm.command;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import us.mibenix.cm.annotation.Command;
import us.mibenix.cm.command.arguments.CommandContext;
import us.mibenix.cm.exceptions.InternalException;

/**
 * A registered command: its @Command settings and the static method that handles it.
 */
public class CommandData {

    public enum ResultTypes {
        SUCESSFUL, UNSUCESSFUL, INSUFFICIENTARGUMENTS, ONLYPLAYER, NOPERMISSION
    }

    private final Command command;
    private final Method method;

    public CommandData(Command command, Method method) {
        this.command = command;
        this.method = method;
    }

    public String[] getNames() {
        return command.names();
    }

    public String getUsage() {
        return command.usage();
    }

    public String getPermissionMessage() {
        return ChatColor.RED + "You don't have permission to execute this command.";
    }

    public boolean hasPermission(CommandSender sender) {
        return command.permission().isEmpty() || sender.hasPermission(command.permission());
    }

    /**
     * Checks onlyPlayer, the permission and min, in that order, before the handler runs; the
     * handler's true or false gives SUCESSFUL or UNSUCESSFUL.
     *
     * @throws InternalException when the handler throws, with the handler's exception as cause
     */
    public ResultTypes execute(CommandSender sender, String label, String[] args) {
        if(command.onlyPlayer() && !(sender instanceof Player)) {
            return ResultTypes.ONLYPLAYER;
        }
        if(!hasPermission(sender)) {
            return ResultTypes.NOPERMISSION;
        }
        if(args.length < command.min()) {
            return ResultTypes.INSUFFICIENTARGUMENTS;
        }
        try {
            boolean done = (boolean) method.invoke(null, sender, new CommandContext(label, args));
            return done ? ResultTypes.SUCESSFUL : ResultTypes.UNSUCESSFUL;
        } catch(ReflectiveOperationException e) {
            throw new InternalException("An internal error occurred while executing this command.",
                    e instanceof InvocationTargetException ? e.getCause() : e);
        }
    }
}
