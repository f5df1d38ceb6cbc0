/*
 * Request body that pairs a user id with a Firebase messaging token. Both are set through setters,
 * and Gson writes them as userId and firebaseToken in one JSON object.
 */
package com.jallazo.gardalandexpress.dto.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class UserFirebaseTokenRequest {
    @Expose
    @SerializedName("userId")
    String userId;

    @Expose
    @SerializedName("firebaseToken")
    String firebaseToken;

    public final void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }
}
