/*
 * Key/value pair read from JSON by Gson; it has no setters, so both fields stay null unless the
 * JSON supplies them.
 */
package com.jallazo.gardalandexpress.dto.appsetting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AppSettingValue {
    @SerializedName("key")
    @Expose
    String key;
    @SerializedName("value")
    @Expose
    String value;

    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }
}
