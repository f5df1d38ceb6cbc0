package logging;

import android.util.Log;

/**
 * The Cash App Pay debug log: a line under a tag, with the exception if there is one.
 */
public class CashAppLogger {
    public void d1(String tag, String message, Throwable throwable) {
        // throwable may be null; the line is then written without a stack trace.
        Log.d(tag, message, throwable);
    }
}
