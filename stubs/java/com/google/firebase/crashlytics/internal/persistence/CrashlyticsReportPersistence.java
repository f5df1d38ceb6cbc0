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
}
