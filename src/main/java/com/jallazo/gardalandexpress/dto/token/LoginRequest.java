/*
 * Login request body built through setters and serialized by Gson with the keys email, password,
 * deviceId and firebaseToken. Any field left unset stays null, and Gson omits null fields unless
 * it is built with serializeNulls.
 */
package com.jallazo.gardalandexpress.dto.token;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class LoginRequest {
    @Expose
    @SerializedName("email")
    String email;

    @Expose
    @SerializedName("password")
    String password;

    @Expose
    @SerializedName("deviceId")
    String deviceId;

    @Expose
    @SerializedName("firebaseToken")
    String firebaseToken;

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    public final void setPassword(String password) {
        this.password = password;
    }
}
