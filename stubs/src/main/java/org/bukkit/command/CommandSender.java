// Stand-in for the Bukkit API, which no registry here serves: only the members the project calls.
package org.bukkit.command;

public interface CommandSender {

    String getName();

    boolean hasPermission(String permission);

    void sendMessage(String message);

    void sendMessage(String... messages);
}
