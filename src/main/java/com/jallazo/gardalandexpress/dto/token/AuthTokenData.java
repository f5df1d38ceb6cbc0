/*
 * Holds what Gson reads from a token reply: the access token, the refresh token and the refresh
 * expiry string. Only the two tokens have getters; the expiry string is stored but not exposed.
 */
package com.jallazo.gardalandexpress.dto.token;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AuthTokenData {
    @Expose
    @SerializedName("token")
    String token;

    @Expose
    @SerializedName("refreshToken")
    String refreshToken;

    @Expose
    @SerializedName("refreshTokenExpiryTime")
    String refreshTokenExpiryTime;

    public final String getRefreshToken() {
        return this.refreshToken;
    }

    public final String getToken() {
        return this.token;
    }
}
