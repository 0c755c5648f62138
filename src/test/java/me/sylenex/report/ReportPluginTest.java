/*
 * Runs the compiled plugin end to end. Each test gets its own temporary folder, a server loads
 * target/classes there, and start feeds it console lines and returns everything printed. A line
 * starting with @Name is typed by that player and the others by the console, as the [Name] and
 * [CONSOLE] assertions show. Calling start twice in one test reuses the folder, which is how
 * restarts are checked.
 */
package me.sylenex.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import me.sylenex.report.report.Report;
import me.sylenex.report.report.abstractmanager.ReportManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Each job as an admin runs it: the stand-in server loads the built plugin, the lines are typed,
 * then "stop".
 */
class ReportPluginTest {

    /**
     * A join line gives the name and then the permissions: Alice may only report, while Sam may
     * read the help, view reports and see them.
     */
    private static final String ALICE = "join Alice reports.command.report";
    private static final String SAM = "join Sam reports.command.reports.help reports.command.reports.view reports.see";
    private static final String REPORT = "@Alice /report Bob cheating with a fly hack";

    @TempDir
    File root;

    private StandInServer load(OutputStream out) throws Exception {
        // The stream autoflushes and uses UTF-8, and start decodes with UTF-8 too, so the § of
        // chat colours comes back intact.
        StandInServer server = new StandInServer(root, new PrintStream(out, true, StandardCharsets.UTF_8));
        server.load(new File("target/classes"));
        return server;
    }

    private String start(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // With no lines, the input is just an empty line followed by stop.
        load(out).run(new BufferedReader(new StringReader(String.join("\n", lines) + "\nstop\n")));
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void startLogsTheFailedDownloadAndEnables() throws Exception {
        // The gson download must fail and be logged, yet the plugin still enables and writes its
        // two files.
        String output = start();
        assertTrue(output.contains("[SEVERE] Failed to download file from"), output);
        assertTrue(output.contains("[INFO] Enabling Report"), output);
        assertFalse(new File(root, "plugins/Report/libraries/gson.jar").exists());
        assertTrue(new File(root, "plugins/Report/config.yml").isFile());
        assertTrue(new File(root, "plugins/Report/reports.json").isFile());
    }

    @Test
    void reportTellsTheReporterAndStaffAndIsStored() throws Exception {
        // Eve joins with no permissions and must get nothing, so the staff notice reaches only
        // players allowed to see reports.
        String output = start(ALICE, SAM, "join Eve", REPORT);
        assertTrue(output.contains("[Alice] §aYou reported §eBob§a for: §fcheating with a fly hack"), output);
        assertTrue(output.contains("[Sam] §c[Report #1] §eAlice§c reported §eBob§c for: §fcheating with a fly hack"), output);
        assertFalse(output.contains("[Eve]"), output);
        String stored = Files.readString(new File(root, "plugins/Report/reports.json").toPath());
        assertTrue(stored.contains("\"reason\": \"cheating with a fly hack\""), stored);
    }

    @Test
    void reportRefusesMissingArgumentsPermissionAndConsole() throws Exception {
        // Alice leaves out the reason, Eve lacks the permission and the console is not a player,
        // so none of these may store a report.
        String output = start(ALICE, "join Eve", "@Alice /report Bob", "@Eve /report Bob x", "report Bob x");
        assertTrue(output.contains("[Alice] §cUsage: /report <player> <reason>"), output);
        assertTrue(output.contains("[Eve] §cYou don't have permission to execute this command."), output);
        assertTrue(output.contains("[CONSOLE] §cOnly players can execute this command."), output);
        assertFalse(Files.readString(new File(root, "plugins/Report/reports.json").toPath()).contains("Bob"));
    }

    @Test
    void reportsShowsTheHelpButViewWithNoIdDoesNot() throws Exception {
        String output = start(SAM, "@Sam /reports", "@Sam /reports view", "reports view");
        assertTrue(output.contains("[Sam] §e  /reports view <id> - View a report"), output);
        // Splitting on a text found exactly once gives two parts, so the help appears for the bare
        // /reports only.
        assertEquals(2, output.split("Reports Help").length, output);
    }

    @Test
    void viewAndSeeShowTheReportAndItsCommentsToPlayersAndConsole() throws Exception {
        new File(root, "plugins/Report").mkdirs();
        // The store is pre-written with one report and one staff comment, to be read at start-up.
        Files.writeString(new File(root, "plugins/Report/reports.json").toPath(), "{\"1\": {\"reportId\": 1,"
                + " \"reporterNick\": \"Alice\", \"reason\": \"cheating\", \"reportedNick\": \"Bob\","
                + " \"date\": \"Wed, 16-Dec-2026 22:55:47 UTC\","
                + " \"staffComments\": [{\"staffNick\": \"Mod\", \"comment\": \"seen flying\"}]}}");
        String output = start(SAM, "@Sam /reports view 1", "@Sam /reports see 1", "reports view 1");
        String shown = "%1$s §e  Report ID: 1\n%1$s §e  Reported User: Bob\n%1$s §e  Reporter: Alice\n"
                + "%1$s §e  Report Reason: cheating\n%1$s §e Staff Comments: \n%1$s §e   Mod§8: §6seen flying\n";
        // Pattern.quote stops the brackets acting as regex, and limit -1 keeps a trailing empty
        // part, so three parts mean the block appears exactly twice: once for view and once for
        // see.
        assertEquals(3, output.split(Pattern.quote(String.format(shown, "[Sam]")), -1).length, output);
        assertTrue(output.contains(String.format(shown, "[CONSOLE]")), output);
    }

    @Test
    void viewRefusesUnknownIdsTextAndThoseWhoCannotSeeReports() throws Exception {
        String output = start(ALICE, SAM, "join Viewer reports.command.reports.view", REPORT,
                "@Sam /reports view 7", "@Viewer /reports view 1");
        assertTrue(output.contains("[Sam] §cReport with id 7 not found."), output);
        // Viewer holds the view permission but not reports.see, so the report itself stays hidden.
        assertTrue(output.contains("[Viewer] §cNo permission to see reports."), output);
        // In a second run on the same folder, an id given as text must send Sam exactly one line,
        // in red.
        List<String> toSam = start(SAM, "@Sam /reports view abc").lines().filter(line -> line.startsWith("[Sam]")).toList();
        assertEquals(1, toSam.size(), toSam.toString());
        assertTrue(toSam.get(0).startsWith("[Sam] §c"), toSam.toString());
    }

    @Test
    void reportsOutlastARestart() throws Exception {
        start(ALICE, REPORT);
        // The second run must load report 1 from disk and number the next report 2.
        String output = start(ALICE, SAM, "@Sam /reports view 1", "@Alice /report Carl spam");
        assertTrue(output.contains("[Sam] §e  Reported User: Bob"), output);
        assertTrue(output.contains("[Sam] §c[Report #2]"), output);
    }

    @Test
    void removalsAreSavedAndFreeNoStoredId() throws Exception {
        start(ALICE, REPORT, "@Alice /report Carl spam");
        // The server is only loaded, not run, so the report manager is driven directly through
        // ReportPlugin.getPlugin.
        load(OutputStream.nullOutputStream());
        ReportManager manager = ReportPlugin.getPlugin().getReportManager();
        manager.removeReport("Bob");
        Report report = new Report("Alice", "spam", "Dan");
        manager.addReport(report);
        // The stored ids are 1 and 2, and after Bob's 1 is removed, Dan's report still gets 3,
        // above every stored id rather than the freed 1.
        assertEquals(3, report.getReportId());
        manager.removeReport("Carl");
        manager.removeReport(3);
        // After Carl is removed by name and 3 by id, a fresh run must find 3 gone and load the
        // saved file without error.
        String output = start(SAM, "@Sam /reports view 3");
        assertTrue(output.contains("[Sam] §cReport with id 3 not found."), output);
        assertFalse(output.contains("Failed to load"), output);
    }

    @Test
    void anUnreadableReportsFileIsKeptAside() throws Exception {
        new File(root, "plugins/Report").mkdirs();
        Files.writeString(new File(root, "plugins/Report/reports.json").toPath(), "{\"1\": broken");
        start(ALICE, REPORT);
        // The unparsable content must be kept unchanged in reports.json.broken.
        assertEquals("{\"1\": broken", Files.readString(new File(root, "plugins/Report/reports.json.broken").toPath()));
    }

    @Test
    void reportsKeepTheirTimeNameAndDate() throws Exception {
        start(ALICE, REPORT);
        load(OutputStream.nullOutputStream());
        ReportPlugin plugin = ReportPlugin.getPlugin();
        assertTrue(plugin.getReportManager().getReport("Bob").isPresent());
        Date before = plugin.getCurrentTime();
        Thread.sleep(5);
        // Two readings 5 ms apart must differ, so getCurrentTime reads the clock on each call.
        assertTrue(plugin.getCurrentTime().after(before));
        // A fixed millisecond date lets the serialize and map-constructor round trip be checked
        // with equality.
        Report report = new Report(2, "Alice", "spam", "Carl", new Date(1_800_000_000_000L));
        assertEquals(report, new Report(report.serialize()));
    }
}
