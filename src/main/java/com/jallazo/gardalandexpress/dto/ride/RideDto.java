package com.jallazo.gardalandexpress.dto.ride;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A ride's opening for one day of the week: id 0 is Sunday, 6 Saturday; note is the opening and
 * schedule the closing text shown for that day.
 */
public final class RideDto {
    @Expose
    @SerializedName("id")
    int id;
    @Expose
    @SerializedName("note")
    String note;
    @Expose
    @SerializedName("schedule")
    String schedule;

    public final int getId() {
        return this.id;
    }

    public final String getNote() {
        return this.note;
    }

    public final String getSchedule() {
        return this.schedule;
    }
}
