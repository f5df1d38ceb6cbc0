/*
 * Adds one Booking2 under "data" to ErrorResponse; data stays null when the response lacks that
 * key.
 */
package com.jallazo.gardalandexpress.dto.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import base.ErrorResponse;

public final class BookingResponse extends ErrorResponse {
    @SerializedName("data")
    @Expose
    Booking2 data = null;

    public final Booking2 getData() {
        return data;
    }
}
