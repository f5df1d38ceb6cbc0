/*
 * Holds two PaymentMethod2 lists from the payment-session JSON. Only paymentMethods has a getter,
 * and storedPaymentMethods is read by Gson but never returned here.
 */
package com.jallazo.gardalandexpress.dto.commerce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AcceptedPaymentMethods {
    @SerializedName("paymentMethods")
    @Expose
    List<PaymentMethod2> paymentMethods = null;
    @SerializedName("storedPaymentMethods")
    @Expose
    List<PaymentMethod2> storedPaymentMethods = null;

    public final List<PaymentMethod2> getPaymentMethods() {
        return paymentMethods;
    }
}
