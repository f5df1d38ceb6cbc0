/*
 * One order line made of a product code and a quantity; the setters fill it, and Gson serializes
 * it inside the items list of OrderRequest.
 */
package com.jallazo.gardalandexpress.dto.commerce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class OrderItem {
    @SerializedName("code")
    @Expose
    String code = null;
    /**
     * quantity is boxed, so an unset quantity is null rather than 0 and is left out under Gson's
     * default settings.
     */
    @SerializedName("quantity")
    @Expose
    Integer quantity;

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
