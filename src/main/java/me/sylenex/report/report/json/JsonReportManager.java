/*
 * Keeps reports in memory, indexed both by id and by reported nickname, and mirrors them to
 * reports.json in the plugin's data folder through a pretty-printing Gson set to the report date
 * pattern. Each add or remove changes both maps and then rewrites the whole file through
 * saveReports. loadReports reads the file's id-to-report map and merges it into the two maps
 * without clearing them first. getNextId derives the next id from the ids currently in the table.
 */
package me.sylenex.report.report.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Optional;

import me.sylenex.report.ReportPlugin;
import me.sylenex.report.report.Report;
import me.sylenex.report.report.abstractmanager.ReportManager;
import me.sylenex.util.StringUtils;

public class JsonReportManager extends ReportManager {

    private final ReportPlugin plugin;
    private final Gson gson;
    private final File reportsFile;

    public JsonReportManager(ReportPlugin plugin) {
        super();
        this.plugin = plugin;
        // The date format makes Report date fields serialize as strings in Report.DATE_PATTERN,
        // and the same Gson instance parses them back in loadReports.
        gson = new GsonBuilder().setDateFormat(Report.DATE_PATTERN).setPrettyPrinting().create();
        reportsFile = new File(plugin.getDataFolder(), "reports.json");
        try {
            // Creates an empty file on first run so the FileReader in loadReports finds one; an
            // empty document makes fromJson return null, which loadReports skips.
            if(!reportsFile.exists()) {
                reportsFile.createNewFile();
            }
        } catch(IOException e) {
            // A creation failure is only logged, so construction still completes.
            plugin.getLogger().severe("Failed to create a new reports.json file, exception:");
            e.printStackTrace();
        }
    }

    @Override
    public void addReport(Report report) {
        // Putting an id that is already present replaces the earlier report stored under that id.
        reportTable.put(report.getReportId(), report);
        reportedNickToIdMap.put(report.getReportedNick(), report.getReportId());
        saveReports();
    }

    @Override
    public void removeReport(int id) {
        // An unknown id returns early, so the file is not rewritten.
        if(!reportTable.containsKey(id)){
            return;
        }
        Report report = reportTable.remove(id);
        reportedNickToIdMap.remove(report.getReportedNick());
        saveReports();
    }

    @Override
    public void removeReport(String reportedName) {
        if(!reportedNickToIdMap.containsKey(reportedName)){
            return;
        }
        // Resolves the nickname to its id and delegates, so both maps and the file are updated by
        // the id-based path.
        removeReport(reportedNickToIdMap.get(reportedName));
    }

    @Override
    public Optional<Report> getReport(int id) {
        return Optional.ofNullable(reportTable.get(id));
    }

    @Override
    public Optional<Report> getReport(String reportedName) {
        // A blank or unknown nickname yields an empty Optional instead of a lookup.
        if(StringUtils.isBlank(reportedName) || !reportedNickToIdMap.containsKey(reportedName)){
            return Optional.empty();
        }
        return getReport(reportedNickToIdMap.get(reportedName));
    }

    @Override
    public void loadReports() {
        try(Reader r = new FileReader(reportsFile)) {
            JsonReader reader = new JsonReader(r);
            Type t = new TypeToken<Map<Integer, Report>>(){}.getType();
            Map<Integer, Report> reports = gson.fromJson(reader, t);
            // fromJson returns null for an empty file, such as the one created by the constructor.
            if(reports != null) {
                reportTable.putAll(reports);
                // Rebuilds the nickname index from the loaded reports, using each report's own id.
                reports.values().forEach(report -> reportedNickToIdMap.put(report.getReportedNick(), report.getReportId()));
            }
        } catch (IOException | JsonSyntaxException e) {
            // On a read or parse failure the file is renamed to reports.json.broken; the log names
            // it only if the rename succeeded, and the next save writes a fresh reports.json.
            File broken = new File(reportsFile.getPath() + ".broken");
            plugin.getLogger().severe("Failed to load file " + reportsFile
                    + (reportsFile.renameTo(broken) ? ", kept it as " + broken.getName() : ""));
        }
    }

    @Override
    public void saveReports() {
        // FileWriter truncates the file, so every save replaces its whole content with the current
        // table.
        try(Writer writer = new FileWriter(reportsFile)) {
            if(reportTable.isEmpty()) {
                writer.write("[]");
            } else {
                gson.toJson(reportTable, writer);
            }
        } catch(IOException e) {
            plugin.getLogger().severe("Failed to save reports to reports.json, exception: ");
            e.printStackTrace();
        }
    }

    @Override
    public int getNextId() {
        // The next id is one above the highest id present, not the count: ids {1, 2, 5} give 6, an
        // empty table gives 0 + 1 = 1, and gaps left by removals are not reused.
        return reportTable.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
    }

    public ReportPlugin getPlugin() {
        return plugin;
    }
}
