/*
 * Versioned group of AppSettingValue pairs. Gson reads the version, but this class has no getter
 * for it, and values stays null when the JSON omits the key.
 */
package com.jallazo.gardalandexpress.dto.appsetting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AppSettings {
    @SerializedName("version")
    @Expose
    String version;
    @SerializedName("values")
    @Expose
    List<AppSettingValue> values = null;

    public final List<AppSettingValue> getValues() {
        return this.values;
    }
}
