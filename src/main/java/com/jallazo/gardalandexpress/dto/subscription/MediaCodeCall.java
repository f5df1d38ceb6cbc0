/*
 * Holds a media code, a verification code, a user id and a call time with Gson mappings but no
 * accessors, so only Gson reflection reads or writes them.
 */
package com.jallazo.gardalandexpress.dto.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class MediaCodeCall {

    @Expose
    @SerializedName("mediaCode")
    String mediaCode;

    @Expose
    @SerializedName("verificationCode")
    String verificationCode;

    @Expose
    @SerializedName("userId")
    String userId;

    @Expose
    @SerializedName("callTime")
    String callTime;

    
}
