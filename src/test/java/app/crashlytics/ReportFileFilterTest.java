/*
 * Checks that a ReportFileFilter built with 0 accepts event file names and refuses the report
 * name. It also checks that one built with 7 accepts only the report name.
 */
package app.crashlytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ReportFileFilterTest {
    @Test
    public void eachFilterAcceptsItsOwnFiles() {
        File dir = new File("session");
        ReportFileFilter events = new ReportFileFilter(0);
        ReportFileFilter reports = new ReportFileFilter(7);
        assertTrue(events.accept(dir, "event0000000001"));
        assertFalse(events.accept(dir, "report"));
        assertTrue(reports.accept(dir, "report"));
        assertFalse(reports.accept(dir, "event0000000001"));
    }
}
