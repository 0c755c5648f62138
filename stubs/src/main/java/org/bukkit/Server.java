// Stand-in for the Bukkit API, which no registry here serves: only the members the project calls.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {

    Logger getLogger();

    PluginManager getPluginManager();

    Player getPlayer(String name);

    OfflinePlayer getOfflinePlayer(String name);

    Collection<? extends Player> getOnlinePlayers();
}
