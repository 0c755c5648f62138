// Stand-in for the Bukkit API, which no registry here serves: only the members the project calls.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {

    String getName();

    File getDataFolder();
}
