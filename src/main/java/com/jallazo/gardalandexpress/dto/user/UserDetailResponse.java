/*
 * Extends ErrorResponse with a single UserInfo that Gson fills from the data key. No getter is
 * declared.
 */
package com.jallazo.gardalandexpress.dto.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import base.ErrorResponse;

public final class UserDetailResponse extends ErrorResponse {
    @Expose
    @SerializedName("data")
    UserInfo data;
}
