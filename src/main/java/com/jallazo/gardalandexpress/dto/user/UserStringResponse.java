/*
 * Extends ErrorResponse with a single string under data. It declares no getter.
 */
package com.jallazo.gardalandexpress.dto.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import base.ErrorResponse;

public final class UserStringResponse extends ErrorResponse {
    @Expose
    @SerializedName("data")
    String data;
}
