// Stand-in for the crash reporter's report store (crash reporting is not served here): only the
// members the app calls.
package com.google.firebase.crashlytics.internal.persistence;

import java.io.File;

public final class CrashlyticsReportPersistence {
    private CrashlyticsReportPersistence() {
    }

    // app/crashlytics: the file name filters of a session folder: its event files ("event"
    // and a number) and its report files ("report"...).
    public static boolean a(File dir, String name) {
        return name.startsWith("event");
    }

    public static boolean b(File dir, String name) {
        return name.startsWith("report");
    }

    // app/sort: the orders of a session folder's files by name: c from the first name, d from
    // the last (the latest session first).
    public static int c(File f1, File f2) {
        return f1.getName().compareTo(f2.getName());
    }

    public static int d(File f1, File f2) {
        return f2.getName().compareTo(f1.getName());
    }
}
