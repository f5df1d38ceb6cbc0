/*
 * Extends ErrorResponse with the list of AttractionWaitingTime entries under data. getData returns
 * that list as held, or null when the key is absent.
 */
package com.jallazo.gardalandexpress.dto.waitingtime;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import base.ErrorResponse;

import java.util.List;

public final class WaitingTimeResponse extends ErrorResponse {
    @Expose
    @SerializedName("data")
    List<AttractionWaitingTime> data = null;

    public final List<AttractionWaitingTime> getData() {
        return this.data;
    }
}
