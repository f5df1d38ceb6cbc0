package atd.source;

import android.app.Application;
import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Reads a named system setting of the device: from the global table, else the secure table, else
 * the system table.
 */
public final class ApplicationValueSource implements ValueSource {
    private final Application application;

    public ApplicationValueSource(Application application) {
        this.application = application;
    }

    @Override
    public String getValue(String name) {
        ContentResolver resolver = application.getContentResolver();
        // The order matters: a name present in several tables gives the global value first, then
        // secure, then system.
        String value = Settings.Global.getString(resolver, name);
        if (value == null) {
            value = Settings.Secure.getString(resolver, name);
        }
        if (value == null) {
            value = Settings.System.getString(resolver, name);
        }
        // Null when none of the three tables holds the name.
        return value;
    }
}
