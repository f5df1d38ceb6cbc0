/*
 * Request body that ties a media code to a user, filled through setters and mapped to JSON by
 * Gson.
 */
package com.jallazo.gardalandexpress.dto.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ChildAccessRequest {

    @Expose
    @SerializedName("mediaCode")
    String mediaCode;

    @Expose
    @SerializedName("userId")
    String userId;

    @Expose
    @SerializedName("requireFather")
    Boolean requireFather;

    public final void setMediaCode(String str) {
        this.mediaCode = str;
    }

    /**
     * Takes no argument and can only set the flag to true; if never called, requireFather stays
     * null, which Gson leaves out of its output by default.
     */
    public final void setRequireFather() {
        this.requireFather = true;
    }

    public final void setUserId(String str) {
        this.userId = str;
    }
}
