package logging;

import android.util.Log;

/**
 * The app's log lines, by tag.
 */
public final class AppLog {
    private AppLog() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
