/*
 * Adds a list of Booking2 records under "data" to ErrorResponse; the list is null when that key is
 * absent.
 */
package com.jallazo.gardalandexpress.dto.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import base.ErrorResponse;

public final class BookingListResponse extends ErrorResponse {
    @SerializedName("data")
    @Expose
    List<Booking2> data = null;

    public final List<Booking2> getData() {
        return data;
    }
}
