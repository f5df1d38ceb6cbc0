/*
 * Extends ErrorResponse with one TranslationData object under data, which pairs the entries with
 * their version string. It is null when the key is absent.
 */
package com.jallazo.gardalandexpress.dto.translation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import base.ErrorResponse;

public final class TranslationResponse extends ErrorResponse {
    @Expose
    @SerializedName("data")
    TranslationData data = null;

    public final TranslationData getData() {
        return this.data;
    }
}
