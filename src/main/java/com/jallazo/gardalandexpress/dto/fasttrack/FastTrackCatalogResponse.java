/*
 * Wraps a FastTrackCatalog under the JSON key data, next to the fields base.ErrorResponse
 * declares; catalog stays null when data is absent.
 */
package com.jallazo.gardalandexpress.dto.fasttrack;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class FastTrackCatalogResponse extends base.ErrorResponse {

    @Expose
    @SerializedName("data")
    FastTrackCatalog catalog = null;

    public final FastTrackCatalog getCatalog() {
        return catalog;
    }
}
