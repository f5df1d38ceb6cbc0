/*
 * Describes one time slot for a ride, with its time text, an availability number and a name; only
 * the time has a getter.
 */
package com.jallazo.gardalandexpress.dto.ride;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RideTimeSlot {

    @Expose
    @SerializedName("time")
    String time;

    @Expose
    @SerializedName("availability")
    Integer availability;

    @Expose
    @SerializedName("name")
    String name;

    public final String getTime() {
        return this.time;
    }
}
