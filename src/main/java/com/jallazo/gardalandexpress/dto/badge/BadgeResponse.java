/*
 * Adds a BadgeList under the "data" key to whatever ErrorResponse deserializes; data is null when
 * the key is absent.
 */
package com.jallazo.gardalandexpress.dto.badge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import base.ErrorResponse;

public final class BadgeResponse extends ErrorResponse {
    @SerializedName("data")
    @Expose
    BadgeList data = null;

    public final BadgeList getData() {
        return data;
    }
}
