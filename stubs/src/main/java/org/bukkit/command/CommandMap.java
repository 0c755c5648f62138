// Stand-in for the Bukkit API, which no registry here serves: only the members the project calls.
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CommandMap {

    private final Map<String, Command> knownCommands = new HashMap<>();

    // A name already taken keeps its first command; the other is still reachable as prefix:name.
    public boolean register(String fallbackPrefix, Command command) {
        String name = command.getName().toLowerCase();
        knownCommands.put(fallbackPrefix.toLowerCase() + ":" + name, command);
        return knownCommands.putIfAbsent(name, command) == null;
    }

    // The first word picks the command, the rest are its arguments.
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = knownCommands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }
}
