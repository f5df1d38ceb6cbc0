/*
 * Adds a PaymentSession under "data" to ErrorResponse; data is null when that key is missing.
 */
package com.jallazo.gardalandexpress.dto.commerce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import base.ErrorResponse;

public final class PaymentSessionResponse extends ErrorResponse {
    @SerializedName("data")
    @Expose
    PaymentSession data = null;

    public final PaymentSession getData() {
        return data;
    }
}
