/*
 * One payment method as sent by the server; Gson fills it from JSON, and it has no setters.
 */
package com.jallazo.gardalandexpress.dto.commerce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PaymentMethod2 {
    @SerializedName("type")
    @Expose
    String type;
    @SerializedName("name")
    @Expose
    String name;
    @SerializedName("brand")
    @Expose
    String brand;
    /**
     * group, inputDetails, fundingSource, configuration and issuers are typed Object, so with the
     * default setup Gson turns JSON objects into LinkedTreeMap, arrays into ArrayList and numbers
     * into Double. Callers of getConfiguration must cast accordingly.
     */
    @SerializedName("group")
    @Expose
    Object group;
    @SerializedName("inputDetails")
    @Expose
    Object inputDetails;
    @SerializedName("fundingSource")
    @Expose
    Object fundingSource;
    @SerializedName("brands")
    @Expose
    List<String> brands = null;
    @SerializedName("configuration")
    @Expose
    Object configuration;
    @SerializedName("issuers")
    @Expose
    Object issuers;

    public final List<String> getBrands() {
        return brands;
    }

    public final Object getConfiguration() {
        return configuration;
    }

    public final String getName() {
        return name;
    }

    public final String getType() {
        return type;
    }
}
