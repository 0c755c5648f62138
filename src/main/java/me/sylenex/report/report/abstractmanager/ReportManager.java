package me.sylenex.report.report.abstractmanager;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import me.sylenex.report.report.Report;

public abstract class ReportManager {

    protected Map<Integer, Report> reportTable;

    //Used to get the id/report of the given player nickname
    protected Map<String, Integer> reportedNickToIdMap;

    public ReportManager() {
        reportedNickToIdMap = new HashMap<>();
        reportTable = new HashMap<>();
    }

    /*ReportManager should be filled sequentially
        (The first report is added first to reportTable, second secondly, third thirdly...)
     */
    public abstract void addReport(Report report);

    public abstract void removeReport(int id);

    public abstract void removeReport(String reportedName);

    public abstract Optional<Report> getReport(int id);

    public abstract Optional<Report> getReport(String reportedName);

    public abstract void loadReports();

    public abstract void saveReports();

    //Get the identifier to be used by the next report added to this manager
    public abstract int getNextId();

}
