/*
 * Version string plus the Product2 array under "values". Unlike in BadgeList, values has no
 * explicit null initializer, but it is null either way when the key is absent.
 */
package com.jallazo.gardalandexpress.dto.commerce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ProductList {
    @SerializedName("values")
    @Expose
    List<Product2> values;
    @SerializedName("version")
    @Expose
    String version;

    public final List<Product2> getValues() {
        return values;
    }

    public final String getVersion() {
        return version;
    }
}
