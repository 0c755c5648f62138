package me.sylenex.util;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file in the plugin's data folder, copied first from the default of the same name in the
 * plugin jar when it is absent.
 */
public class Config {

    private final YamlConfiguration configuration;

    public Config(JavaPlugin plugin, String name) {
        File file = new File(plugin.getDataFolder(), name + ".yml");
        if(!file.exists()) {
            plugin.saveResource(file.getName(), false);
        }
        configuration = YamlConfiguration.loadConfiguration(file);
    }

    public String getString(String key) {
        return configuration.getString(key);
    }

    public String getString(String key, String defaultValue) {
        return configuration.getString(key, defaultValue);
    }
}
