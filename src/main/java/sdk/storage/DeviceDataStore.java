package sdk.storage;

import android.content.Context;

/**
 * Keeps the SDK's values on the device by name: load gives null when none is stored.
 */
public interface DeviceDataStore {

    String load(Context context, String name);

    /**
     * Stores the value under this name for a later load with the same name.
     */
    void save(Context context, String name, String value);
}
