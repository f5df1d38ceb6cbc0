/*
 * Carries one attraction's live state as Gson maps it from a JSON object with capitalized keys:
 * open and limited flags, a message, standard and express time values, and a closing time. The
 * getters return the boxed values as they are, so a key missing from the payload reads back as
 * null.
 */
package com.jallazo.gardalandexpress.dto.mqtt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AttractionStatus {

    @Expose
    @SerializedName("Id")
    Integer attractionId;

    @Expose
    @SerializedName("IsOpen")
    Boolean open;

    @Expose
    @SerializedName("IsLimited")
    Boolean limited;

    @Expose
    @SerializedName("Message")
    String message;

    @Expose
    @SerializedName("Name")
    String name;

    @Expose
    @SerializedName("StandardTime")
    Integer standardTime;

    @Expose
    @SerializedName("ExpressTime")
    Integer expressTime;

    @Expose
    @SerializedName("ClosingTime")
    String closingTime;

    /**
     * Primitive, so it reads 0 when ClosingTimeUnix is absent, and it has no getter.
     */
    @Expose
    @SerializedName("ClosingTimeUnix")
    long closingTimeUnix;


    public final Integer getExpressTime() {
        return this.expressTime;
    }

    public final Integer getId() {
        return this.attractionId;
    }

    public final Boolean getLimited() {
        return this.limited;
    }

    public final String getMessage() {
        return this.message;
    }

    public final Boolean getOpen() {
        return this.open;
    }

    public final Integer getStandardTime() {
        return this.standardTime;
    }
}
