/*
 * Wraps a RideCatalog under the JSON key data, together with the fields of base.ErrorResponse;
 * catalog stays null when data is absent.
 */
package com.jallazo.gardalandexpress.dto.ride;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RideCatalogResponse extends base.ErrorResponse {

    @Expose
    @SerializedName("data")
    RideCatalog catalog = null;

    public final RideCatalog getCatalog() {
        return this.catalog;
    }

}
