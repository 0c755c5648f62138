/*
 * Command handlers picked up through their annotations when ReportPlugin registers this class. The
 * report command builds a Report, hands it to the report manager, then confirms to the sender and
 * alerts online staff. The reports command prints help, and reports view fetches one report by id
 * from the same manager and lists its fields and staff comments.
 */
package me.sylenex.report.commands;

import com.google.common.base.Strings;

import java.text.MessageFormat;
import java.util.Optional;

import me.sylenex.report.I18n;
import me.sylenex.report.ReportPlugin;
import me.sylenex.report.report.Report;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import us.mibenix.cm.annotation.Command;
import us.mibenix.cm.command.arguments.CommandContext;

public class ReportCommands {

    @Command(names = "report", onlyPlayer = true, min = 2,
            usage = "Usage: /<command> <player> <reason>", permission = "reports.command.report")
    public static boolean reportCommand(Player sender, CommandContext context) {
        // The context converts argument 0 into an OfflinePlayer; the player need not be online.
        OfflinePlayer reported = context.getObject(0, OfflinePlayer.class);
        // Everything from index 1 onward becomes the reason, so "/report Bob spam bot" gives the
        // reason "spam bot".
        String reportReason = context.getJoinedArgs(1);
        //Add the report
        Report report = new Report(sender.getName(), reportReason, reported.getName());
        ReportPlugin.getPlugin().getReportManager().addReport(report);

        // The translation's {0} receives the reported name and {1} receives the reason.
        String formattedMessage = MessageFormat.format(I18n.translate("reported.player"),
                reported.getName(), reportReason);
        // The '&' colour codes are translated after formatting, so codes inside the translated
        // text also take effect.
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', formattedMessage));
        //Send for staff
        String staffMessage = MessageFormat.format(I18n.translate("staff.reported.player"),
                sender.getName(), reported.getName(), reportReason, report.getReportId());
        // Only online players holding reports.see receive the alert; offline staff get nothing.
        Bukkit.getOnlinePlayers().stream().filter(p -> p.hasPermission("reports.see")).forEach(
                staff -> staff.sendMessage(ChatColor.translateAlternateColorCodes('&', staffMessage))
        );
        return true;
    }

    @Command(names = "reports", usage = "Usage: /<command> ",
            permission = "reports.command.reports.help")
    public static boolean reportsCommand(CommandSender sender, CommandContext context) {
        sender.sendMessage(new String[] {
                ChatColor.DARK_GRAY + ChatColor.STRIKETHROUGH.toString() + Strings.repeat("-", 32),
                ChatColor.YELLOW + "  Reports Help  ",
                ChatColor.YELLOW + "  /" + context.getCurrentLabel() + " view <id> - View a report",
                ChatColor.DARK_GRAY + ChatColor.STRIKETHROUGH.toString() + Strings.repeat("-", 32)
        });
        return true;
    }

    @Command(names = {"reports view", "reports see"}, usage = "Usage: /<command> <id>",
            permission = "reports.command.reports.view")
    public static boolean reportsViewCommand(CommandSender sender, CommandContext context) {
        // This check is separate from the command's own permission, so a sender needs both to view
        // a report.
        if(!sender.hasPermission("reports.see")) {
            sender.sendMessage(ChatColor.RED + "No permission to see reports.");
            return true;
        }
        int reportId = context.getObject(0, Integer.class);
        Optional<Report> report = ReportPlugin.getPlugin().getReportManager().getReport(reportId);
        if(!report.isPresent()) {
            // MessageFormat formats the number with grouping for the default locale, so an id of
            // 1234 shows as "1,234" in English.
            String notFoundReport = MessageFormat.format("&cReport with id {0} not found.", reportId);
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', notFoundReport));
            return true;
        }
        Report reportObject = report.get();
        sender.sendMessage(new String[] {
                ChatColor.DARK_GRAY + ChatColor.STRIKETHROUGH.toString() + Strings.repeat("-", 32),
                ChatColor.YELLOW + "  Report ID: " + reportObject.getReportId(),
                ChatColor.YELLOW + "  Reported User: " + reportObject.getReportedNick(),
                ChatColor.YELLOW + "  Reporter: " + reportObject.getReporterNick(),
                ChatColor.YELLOW + "  Report Reason: " + reportObject.getReason()
        });
        // The comments header is printed only when at least one staff comment exists.
        if(!reportObject.getStaffComments().isEmpty()) {
            sender.sendMessage(ChatColor.YELLOW + " Staff Comments: ");
            reportObject.getStaffComments().forEach(comment ->
                sender.sendMessage(ChatColor.YELLOW + "   " + comment.getStaffNick()
                        + ChatColor.DARK_GRAY + ": " + ChatColor.GOLD
                        + comment.getComment())
            );
        }
        sender.sendMessage(ChatColor.DARK_GRAY + ChatColor.STRIKETHROUGH.toString() + Strings.repeat("-", 32));
        return true;
    }

}
