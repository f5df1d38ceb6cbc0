/*
 * Extends ErrorResponse with a data field that carries the AuthTokenData. Data stays null when the
 * JSON has no data key.
 */
package com.jallazo.gardalandexpress.dto.token;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import base.ErrorResponse;

public final class TokenResponse extends ErrorResponse {

    @Expose
    @SerializedName("data")
    AuthTokenData data = null;

    public final AuthTokenData getData() {
        return this.data;
    }
}
