/*
 * Wraps the list of RideTimeSlot entries under the JSON key data, along with the fields of
 * base.ErrorResponse; slots is null when data is absent.
 */
package com.jallazo.gardalandexpress.dto.ride;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class RideTimeSlotResponse extends base.ErrorResponse {

    @Expose
    @SerializedName("data")
    List<RideTimeSlot> slots = null;

    public final List<RideTimeSlot> getSlots() {
        return this.slots;
    }
}
