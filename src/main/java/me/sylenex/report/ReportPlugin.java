/*
 * Main plugin class that boots the report system in two phases. The onLoad step stores the static
 * instance, ensures the data folder exists, fetches Gson onto the classpath and then loads
 * configuration and translations. The onEnable step depends on that order, because it reads the
 * configured time zone before building the JSON report manager, loading stored reports and
 * registering the command handlers.
 */
package me.sylenex.report;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

import me.sylenex.report.commands.ReportCommands;
import me.sylenex.report.report.abstractmanager.ReportManager;
import me.sylenex.report.report.json.JsonReportManager;
import me.sylenex.util.DependencyDownloader;
import me.sylenex.util.commandhandler.PreProcessCommandHandler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import us.mibenix.cm.CommandHandler;

public final class ReportPlugin extends JavaPlugin {

    /**
     * Static handle used by commands and Report through getPlugin; it is null before onLoad and
     * after onDisable.
     */
    private static ReportPlugin plugin;
    private final String GSON_URL = "https://search.maven.org/remotecontent?filepath=com/google/code/gson/gson/2.8.4/gson-2.8.4.jar";
    private ReportManager reportManager;
    private Calendar calendar;

    @Override
    public void onLoad() {
        plugin = this;
        if(!getDataFolder().exists()) {
            getDataFolder().mkdir();
        }
        try {
            downloadGsonOrLoad();
        } catch (RuntimeException ignored) {}
        new PluginConfigurations(this);
        new I18n(this);
    }

    @Override
    public void onEnable() {
        // TIME_ZONE must already be set by PluginConfigurations in onLoad, or the initial default
        // zone is used.
        calendar = Calendar.getInstance(PluginConfigurations.TIME_ZONE);
        reportManager = new JsonReportManager(this);
        reportManager.loadReports();
        CommandHandler handler = new PreProcessCommandHandler(this);
        handler.registerCommandClass(ReportCommands.class);
    }

    @Override
    public void onDisable() {
        plugin = null;
        reportManager = null;
    }

    public Date getCurrentTime() {
        // A fresh Calendar is created on each call, so this returns the current moment; the stored
        // calendar only supplies its zone.
        return Calendar.getInstance(calendar.getTimeZone()).getTime();
    }

    private void downloadGsonOrLoad() {
        // Resolves the data folder by looking up the plugin registered as "Report" rather than
        // using this instance.
        File libsFolder =  new File(Bukkit.getPluginManager().getPlugin("Report").getDataFolder(), "libraries");
        libsFolder.mkdir();
        File destinationFile = new File(libsFolder, "gson.jar");
        try {
            DependencyDownloader.downloadAndAddToClasspath(new URL(GSON_URL), destinationFile);
        } catch (IOException e) {
            Bukkit.getLogger().severe("Failed to download gson dependency(maybe malformed uri or no internet connection)");
            throwException(e);
        }
    }

    /**
     * Wraps a checked exception in an unchecked one; onLoad catches that RuntimeException.
     */
    public static void throwException(Exception ex) {
        throw new RuntimeException(ex);
    }

    public static ReportPlugin getPlugin() {
        return plugin;
    }

    public ReportManager getReportManager() {
        return reportManager;
    }

}
