package me.sylenex.report;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The messages of PluginConfigurations.LOCALE, read from messages_LOCALE.properties in the plugin
 * jar.
 */
public class I18n {

    private static ResourceBundle messages;

    public I18n(ReportPlugin plugin) {
        messages = ResourceBundle.getBundle("messages", new Locale(PluginConfigurations.LOCALE),
                plugin.getClass().getClassLoader());
    }

    public static String translate(String key) {
        return messages.getString(key);
    }
}
