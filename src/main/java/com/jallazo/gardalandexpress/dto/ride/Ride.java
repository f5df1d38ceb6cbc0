/*
 * Models one ride from the ride catalog as Gson maps it: identity and images, express and standard
 * flags and capacities, booking limits, closed state with a description, per-language contents and
 * a scheduler list. Boxed fields read null and primitive fields read 0 or false when their keys
 * are missing. The list getters return the deserialized lists themselves, so changes a caller
 * makes alter this object.
 */
package com.jallazo.gardalandexpress.dto.ride;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Ride {

    /**
     * Primitive int, so a missing id reads 0, which getRideId cannot tell apart from a real id of
     * 0.
     */
    @Expose
    @SerializedName("id")
    int rideId;

    @Expose
    @SerializedName("isActive")
    Boolean active;

    @Expose
    @SerializedName("code")
    String code;

    @Expose
    @SerializedName("internalCode")
    String internalCode;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("coordinates")
    String coordinates;

    @Expose
    @SerializedName("coverImage")
    String coverImage;

    @Expose
    @SerializedName("thumbImage")
    String thumbImage;

    @Expose
    @SerializedName("typeId")
    String typeId;

    @Expose
    @SerializedName("express")
    boolean express;

    @Expose
    @SerializedName("standard")
    boolean standard;

    @Expose
    @SerializedName("capacity")
    int capacity;

    @Expose
    @SerializedName("capacityExpress")
    int capacityExpress;

    @Expose
    @SerializedName("capacityStandard")
    int capacityStandard;

    @Expose
    @SerializedName("maxBooking")
    int maxBooking;

    @Expose
    @SerializedName("duration")
    int duration;

    @Expose
    @SerializedName("keepAliveBooking")
    int keepAliveBooking;

    /**
     * Primitive, so a missing isClosed key makes getClosed return false.
     */
    @Expose
    @SerializedName("isClosed")
    boolean closed;

    @Expose
    @SerializedName("closeDescription")
    String closeDescription;

    @Expose
    @SerializedName("autoValidation")
    boolean autoValidation;

    @Expose
    @SerializedName("showPhotoMessage")
    Boolean showPhotoMessage;

    @Expose
    @SerializedName("isTimeTable")
    Boolean timeTable;

    /**
     * Per-language texts. The null initializer stays when the contents key is absent, so callers
     * must check for null before iterating.
     */
    @Expose
    @SerializedName("contents")
    List<RideContent> contents = null;

    /**
     * Scheduler entries typed as RideDto; null when the key is absent or null.
     */
    @Expose
    @SerializedName("scheduler")
    List<RideDto> scheduler = null;

    public final Boolean getActive() {
        return this.active;
    }

    public final String getCloseDescription() {
        return this.closeDescription;
    }

    public final List<RideContent> getContents() {
        return this.contents;
    }

    public final String getCoverImage() {
        return this.coverImage;
    }

    public final int getRideId() {
        return this.rideId;
    }

    public final int getMaxBooking() {
        return this.maxBooking;
    }

    public final String getName() {
        return this.name;
    }

    public final List<RideDto> getScheduler() {
        return this.scheduler;
    }

    public final Boolean getShowPhotoMessage() {
        return this.showPhotoMessage;
    }

    public final String getThumbImage() {
        return this.thumbImage;
    }

    public final Boolean getTimeTable() {
        return this.timeTable;
    }

    public final boolean getClosed() {
        return this.closed;
    }
}
