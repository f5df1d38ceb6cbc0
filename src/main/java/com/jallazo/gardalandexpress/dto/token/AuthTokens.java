/*
 * Holds a token and a refresh token that can only be written, through its setters. Gson serializes
 * them under the keys token and refreshToken.
 */
package com.jallazo.gardalandexpress.dto.token;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AuthTokens {
    @Expose
    @SerializedName("token")
    String token;

    @Expose
    @SerializedName("refreshToken")
    String refreshToken;

    public final void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
