/*
 * Request body that links a booking, identified by its id, user id and verification code, to a tag
 * id and a type string; the setters fill it before Gson serializes it.
 */
package com.jallazo.gardalandexpress.dto.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class BookingTagRequest {
    /**
     * Unlike in BookingCodeRequest, id is a boxed Integer here, so an unset id is null and is
     * omitted under Gson's default settings rather than sent as 0.
     */
    @SerializedName("id")
    @Expose
    Integer id;
    @SerializedName("userId")
    @Expose
    String userId;
    @SerializedName("verificationCode")
    @Expose
    String verificationCode;
    @SerializedName("tagId")
    @Expose
    String tagId;
    @SerializedName("type")
    @Expose
    String type;

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
