/*
 * Request body holding only a user id, set through setUserId and serialized by Gson under the key
 * userId.
 */
package com.jallazo.gardalandexpress.dto.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class UserIdRequest {

    @Expose
    @SerializedName("userId")
    String userId;

    public final void setUserId(String str) {
        this.userId = str;
    }
}
