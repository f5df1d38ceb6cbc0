/*
 * Request body naming a source user, a destination user and the media codes to move between them,
 * filled through setters before Gson serializes it.
 */
package com.jallazo.gardalandexpress.dto.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class MediaCodeTransferRequest {

    @Expose
    @SerializedName("userIdOrigin")
    String userIdOrigin;

    @Expose
    @SerializedName("userIdDestination")
    String userIdDestination;

    @Expose
    @SerializedName("mediaCodes")
    List<String> mediaCodes;

    /**
     * Accepts only an ArrayList even though the field is a List, and stores the caller's list
     * itself rather than a copy.
     */
    public final void setMediaCodes(ArrayList<String> arrayList) {
        this.mediaCodes = arrayList;
    }

    public final void setUserIdDestination(String str) {
        this.userIdDestination = str;
    }

    public final void setUserIdOrigin(String str) {
        this.userIdOrigin = str;
    }
}
