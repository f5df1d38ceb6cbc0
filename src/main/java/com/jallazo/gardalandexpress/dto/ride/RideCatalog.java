/*
 * Holds a versioned list of rides that Gson reads from a JSON object with the keys version and
 * values; both getters return their fields unchanged.
 */
package com.jallazo.gardalandexpress.dto.ride;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class RideCatalog {

    @Expose
    @SerializedName("version")
    String version;

    @Expose
    @SerializedName("values")
    List<Ride> rides;

    public final List<Ride> getRides() {
        return this.rides;
    }

    public final String getVersion() {
        return this.version;
    }
}
