/*
 * Request body with a user id, an attraction id and media codes; the setters fill it and Gson
 * serializes it.
 */
package com.jallazo.gardalandexpress.dto.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class CreateBookingRequest {
    @SerializedName("userId")
    @Expose
    String userId;
    @SerializedName("attractionId")
    @Expose
    Integer attractionId;
    @SerializedName("mediaCodes")
    @Expose
    List<String> mediaCodes = null;

    public final void setAttractionId(Integer attractionId) {
        this.attractionId = attractionId;
    }

    /**
     * Stores the raw ArrayList as given without copying, so later changes to that list show up in
     * the serialized request; its elements must be Strings.
     */
    public final void setMediaCodes(ArrayList mediaCodes) {
        this.mediaCodes = mediaCodes;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }
}
