/*
 * Request body that ties a media code to a father media code for a user. The three setters fill
 * it, and any field left unset stays null.
 */
package com.jallazo.gardalandexpress.dto.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class FatherMediaCodeLink {

    @Expose
    @SerializedName("mediaCode")
    String mediaCode;

    @Expose
    @SerializedName("fatherMediaCode")
    String fatherMediaCode;

    @Expose
    @SerializedName("userId")
    String userId;

    public final void setFatherMediaCode(String str) {
        this.fatherMediaCode = str;
    }

    public final void setMediaCode(String str) {
        this.mediaCode = str;
    }

    public final void setUserId(String str) {
        this.userId = str;
    }
}
