/*
 * Holds a versioned list of fast-track products that Gson reads from a JSON object with the keys
 * version and values; both getters return their fields unchanged.
 */
package com.jallazo.gardalandexpress.dto.fasttrack;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class FastTrackCatalog {

    @Expose
    @SerializedName("version")
    String version;

    @Expose
    @SerializedName("values")
    List<FastTrackProduct> products;

    public final List<FastTrackProduct> getProducts() {
        return this.products;
    }

    public final String getVersion() {
        return this.version;
    }
}
