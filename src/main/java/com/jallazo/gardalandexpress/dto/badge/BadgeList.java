/*
 * Wraps the badge array under "values" together with a version string; values remains null, not
 * empty, when the JSON has no values key.
 */
package com.jallazo.gardalandexpress.dto.badge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class BadgeList {
    @SerializedName("values")
    @Expose
    List<Badge> values = null;
    @SerializedName("version")
    @Expose
    String version;

    public final List<Badge> getValues() {
        return values;
    }

    public final String getVersion() {
        return version;
    }
}
