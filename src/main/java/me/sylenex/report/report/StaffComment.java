package me.sylenex.report.report;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * A staff member's comment on a report; equal comments are kept once by Report.addComment.
 */
@Getter
@ToString
@EqualsAndHashCode
@AllArgsConstructor
public class StaffComment {

    private final String staffNick;
    private final String comment;
}
