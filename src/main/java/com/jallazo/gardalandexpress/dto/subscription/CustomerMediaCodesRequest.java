/*
 * Request body holding a list of media codes with a customer name and a user id, filled through
 * setters.
 */
package com.jallazo.gardalandexpress.dto.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class CustomerMediaCodesRequest {

    /**
     * Serialized under the key mediaCode as a JSON array. The setter keeps the caller's list
     * itself, so edits made to it before serialization show up in the request.
     */
    @Expose
    @SerializedName("mediaCode")
    List<String> mediaCodes;

    @Expose
    @SerializedName("customerName")
    String customerName;

    @Expose
    @SerializedName("userId")
    String userId;

    public final void setCustomerName(String str) {
        this.customerName = str;
    }

    public final void setMediaCodes(List<String> list) {
        this.mediaCodes = list;
    }

    public final void setUserId(String str) {
        this.userId = str;
    }

   
}
