/*
 * Immutable record of one player report plus its mutable list of staff comments, built either from
 * command input or from a serialized map. New reports get their id from the report manager and
 * their date from the plugin clock. The serialize method and the map constructor share the same
 * keys and date pattern so that saved reports read back with the same values.
 */
package me.sylenex.report.report;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

import me.sylenex.report.ReportPlugin;

import org.bukkit.Bukkit;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

/**
 * Lombok's required-args constructor takes the five final fields and keeps the empty comment list;
 * the all-args constructor also takes the list.
 */
@Getter
@ToString
@EqualsAndHashCode
@AllArgsConstructor
@RequiredArgsConstructor
public class Report implements ConfigurationSerializable {

    // serialize writes the date in this pattern, Report(Map) reads it back, and reports.json uses it
    public static final String DATE_PATTERN = "EEE, dd-MMM-yyyy HH:mm:ss zzz";

    private final int reportId;
    private final String reporterNick;
    private final String reason;
    private final String reportedNick;
    private final Date date;
    private List<StaffComment> staffComments = new ArrayList<>();

    /**
     * Rebuilds a report from a map that uses the same keys serialize writes.
     */
    public Report(Map<String, Object> map) {
        this.reportId = (int) map.get("report-id");
        this.reporterNick = (String) map.get("reporter-nick");
        this.reason = (String) map.get("reason");
        this.reportedNick = (String) map.get("reported-nick");
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
        Date parsedDate;
        try {
            parsedDate = format.parse((String) map.get("date"));
        } catch (ParseException e) {
            Bukkit.getLogger().severe("Failed to parse report date," +
                    " maybe the format changed or the file is corrupt?, exception: ");
            e.printStackTrace();
            // An unparseable date is replaced with the current time instead of failing the whole
            // load.
            parsedDate = Date.from(Instant.now());
        }
        this.date = parsedDate;
        // The key is "staff-commands", matching what serialize writes; renaming one side alone
        // would drop comments on reload.
        Object staffComments = map.get("staff-commands");
        // A missing key yields null, which is not a List, so the report starts with an empty
        // comment list.
        if(staffComments instanceof List) {
            this.staffComments = (List<StaffComment>) map.get("staff-commands");
        } else {
            this.staffComments = new ArrayList<>();
        }
    }

    public Report(int reportId, String reporterNick, String reason, String reportedNick) {
        this(reportId, reporterNick, reason, reportedNick, ReportPlugin.getPlugin().getCurrentTime());
    }

    public Report(String reporterNick, String reason, String reportedNick) {
        this(ReportPlugin.getPlugin().getReportManager().getNextId(), reporterNick, reason, reportedNick);
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("report-id", reportId);
        map.put("reporter-nick", reporterNick);
        map.put("reason", reason);
        map.put("reported-nick", reportedNick);
        // SimpleDateFormat uses the JVM default time zone here, not the configured plugin zone.
        map.put("date", new SimpleDateFormat(DATE_PATTERN).format(date));
        map.put("staff-commands", staffComments);
        return map;
    }

    public void addComment(StaffComment comment) {
        // Null is rejected outright; a comment equal to one already present is silently ignored.
        if(comment == null) {
           throw new IllegalArgumentException("The comment can't be null");
        }
        if(staffComments.contains(comment)) {
            return;
        }
        staffComments.add(comment);
    }

}
