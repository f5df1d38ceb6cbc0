/*
 * Request body that pairs a booking id with a user id and a verification code.
 */
package com.jallazo.gardalandexpress.dto.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class BookingCodeRequest {
    /**
     * id is a primitive int, so it is sent as 0 when setId is never called, whereas String fields
     * that stay null are left out under Gson's default settings.
     */
    @SerializedName("id")
    @Expose
    int id;
    @SerializedName("userId")
    @Expose
    String userId;
    @SerializedName("verificationCode")
    @Expose
    String verificationCode;

    public final void setId(int id) {
        this.id = id;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
