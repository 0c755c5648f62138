/*
 * Reads the time zone and locale from the plugin's config file into public static fields when
 * constructed, so any code running afterwards sees the configured values.
 */
package me.sylenex.report;

import java.util.TimeZone;

import me.sylenex.util.Config;

public class PluginConfigurations {

    @SuppressWarnings("unused")
    private ReportPlugin plugin;
    public static TimeZone TIME_ZONE = TimeZone.getTimeZone("Mexico/General");
    public static String LOCALE = "en";

    public PluginConfigurations(ReportPlugin plugin) {
        this.plugin = plugin;
        Config config = new Config(plugin, "config");
        // The zone falls back to the same id as the field's initial value when the key is absent.
        TIME_ZONE = TimeZone.getTimeZone(config.getString("timezone", "Mexico/General"));
        LOCALE = config.getString("locale");
    }

}
