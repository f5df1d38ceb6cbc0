/*
 * Adds a ProductList under "data" to ErrorResponse; data stays null when the response omits that
 * key.
 */
package com.jallazo.gardalandexpress.dto.commerce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import base.ErrorResponse;

public final class ProductListResponse extends ErrorResponse {
    @SerializedName("data")
    @Expose
    ProductList data = null;

    public final ProductList getData() {
        return data;
    }
}
