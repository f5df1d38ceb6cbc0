/*
 * Request body that names a user, an attraction, a call-time string and media codes; callers fill
 * it through the setters, and Gson serializes it under each key.
 */
package com.jallazo.gardalandexpress.dto.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class BookingCallRequest {
    @SerializedName("userId")
    @Expose
    String userId;
    @SerializedName("attractionId")
    @Expose
    Integer attractionId;
    @SerializedName("callTime")
    @Expose
    String callTime;
    @SerializedName("mediaCodes")
    @Expose
    List<String> mediaCodes = null;

    public final void setAttractionId(Integer attractionId) {
        this.attractionId = attractionId;
    }

    public final void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    /**
     * Takes a raw ArrayList, so the compiler does not check its element types, and stores it as
     * given without copying; it must hold Strings to serialize as the mediaCodes array.
     */
    public final void setMediaCodes(ArrayList mediaCodes) {
        this.mediaCodes = mediaCodes;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }
}
