package com.jallazo.gardalandexpress.dto.commerce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An add-on offered with an order: the product code and how many of it may be added. Serializable,
 * as the list travels in an Intent extra to the products screen.
 */
public final class UpsellDTO implements Serializable {
    @SerializedName("code")
    @Expose
    String code;
    @SerializedName("quantity")
    @Expose
    int quantity;

    public final String getCode() {
        return this.code;
    }

    public final int getQuantity() {
        return this.quantity;
    }
}
