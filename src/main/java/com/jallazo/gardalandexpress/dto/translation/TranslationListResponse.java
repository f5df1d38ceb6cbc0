/*
 * Extends ErrorResponse with a bare list of TranslationEntry items and no version. getData returns
 * null when the payload has no data key.
 */
package com.jallazo.gardalandexpress.dto.translation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import base.ErrorResponse;

import java.util.List;

public final class TranslationListResponse extends ErrorResponse {
    @Expose
    @SerializedName("data")
    List<TranslationEntry> data = null;

    public final List<TranslationEntry> getData() {
        return this.data;
    }
}
