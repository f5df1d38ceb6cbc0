/*
 * Payment-session data carried inside PaymentSessionResponse: a session string, an id, the
 * accepted payment methods, an expiry string, an order id and upsell offers, all read by Gson.
 */
package com.jallazo.gardalandexpress.dto.commerce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import base.ErrorResponse;

public final class PaymentSession extends ErrorResponse {
    @SerializedName("paymentSession")
    @Expose
    String paymentSession;
    @SerializedName("id")
    @Expose
    String id;
    @SerializedName("acceptedPaymentMethods")
    @Expose
    AcceptedPaymentMethods acceptedPaymentMethods;
    @SerializedName("expiresAt")
    @Expose
    String expiresAt;
    /**
     * Gson reads orderId, but this class has no getter for it; as a boxed Integer it is null when
     * the key is missing.
     */
    @SerializedName("orderId")
    @Expose
    Integer orderId;
    /**
     * upsells is declared as a concrete ArrayList and stays null when the JSON has no upsells key.
     */
    @SerializedName("upsells")
    @Expose
    ArrayList<UpsellDTO> upsells;

    public final AcceptedPaymentMethods getAcceptedPaymentMethods() {
        return acceptedPaymentMethods;
    }

    public final String getId() {
        return id;
    }

    public final String getPaymentSession() {
        return paymentSession;
    }

    public final ArrayList<UpsellDTO> getUpsells() {
        return upsells;
    }
}
