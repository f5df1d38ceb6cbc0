/*
 * Filename filter that picks one of two CrashlyticsReportPersistence checks by i: 0 selects a and
 * any other value selects b. The chosen check's result decides whether the file is accepted.
 */
package app.crashlytics;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

public final class ReportFileFilter implements FilenameFilter {
    public final int i;

    public ReportFileFilter(int i) {
        this.i = i;
    }

    @Override
    public final boolean accept(File file, String name) {
        switch (this.i) {
            case 0:
                return CrashlyticsReportPersistence.a(file, name);
            default:
                return CrashlyticsReportPersistence.b(file, name);
        }
    }
}
