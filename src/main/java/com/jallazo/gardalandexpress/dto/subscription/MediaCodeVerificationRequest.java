/*
 * Request body pairing a media code with its verification code for a user. Each of the three
 * setters fills one field, and any field left unset stays null, which Gson leaves out of the JSON
 * by default.
 */
package com.jallazo.gardalandexpress.dto.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class MediaCodeVerificationRequest {

    @Expose
    @SerializedName("mediaCode")
    String mediaCode;

    @Expose
    @SerializedName("verificationCode")
    String verificationCode;

    @Expose
    @SerializedName("userId")
    String userId;

    public final void setMediaCode(String str) {
        this.mediaCode = str;
    }

    public final void setUserId(String str) {
        this.userId = str;
    }

    public final void setVerificationCode(String str) {
        this.verificationCode = str;
    }
}
