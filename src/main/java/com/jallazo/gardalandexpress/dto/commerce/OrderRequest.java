/*
 * Order body built from setters for the values each call supplies and from apply methods for the
 * fixed ones, then serialized by Gson under each @SerializedName key. Every field starts null, so
 * any value never set is left out of the JSON under Gson's default settings. The four apply
 * methods are the only way channel, countryCode, currency and lang get a value, so each must be
 * called for its key to be sent.
 */
package com.jallazo.gardalandexpress.dto.commerce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class OrderRequest {
    @SerializedName("userId")
    @Expose
    String userId = null;
    @SerializedName("deviceId")
    @Expose
    String deviceId = null;
    @SerializedName("orderDate")
    @Expose
    String orderDate = null;
    /**
     * totalAmount is a boxed Float, so it is omitted while null and is held in single-precision
     * floating point once set.
     */
    @SerializedName("totalAmount")
    @Expose
    Float totalAmount = null;
    @SerializedName("reference")
    @Expose
    String reference = null;
    @SerializedName("countryCode")
    @Expose
    String countryCode = null;
    @SerializedName("currency")
    @Expose
    String currency = null;
    @SerializedName("lang")
    @Expose
    String lang = null;
    @SerializedName("channel")
    @Expose
    String channel = null;
    @SerializedName("items")
    @Expose
    List<OrderItem> items;

    public final void applyAndroidChannel() {
        channel = "Android";
    }

    public final void applyItalianCountryCode() {
        countryCode = "IT";
    }

    public final void applyEuroCurrency() {
        currency = "EUR";
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Stores the raw ArrayList without copying it; it must contain OrderItem elements to serialize
     * as the items array.
     */
    public final void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * Writes the fixed language tag into lang, which otherwise stays null and unsent.
     */
    public final void applyItalianLanguage() {
        lang = "it-IT";
    }

    public final void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public final void setReference(String reference) {
        this.reference = reference;
    }

    public final void setTotalAmount(Float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }
}
