/*
 * Adds a bare Product2 list under "data" to ErrorResponse, without the version wrapper that
 * ProductListResponse carries.
 */
package com.jallazo.gardalandexpress.dto.commerce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import base.ErrorResponse;

public final class ProductsResponse extends ErrorResponse {
    @SerializedName("data")
    @Expose
    List<Product2> data = null;

    public final List<Product2> getData() {
        return data;
    }
}
