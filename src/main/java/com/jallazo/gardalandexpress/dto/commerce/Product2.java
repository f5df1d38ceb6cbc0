/*
 * Product entry deserialized by Gson, with a price, validity strings, an image, linked attraction
 * ids and contents for each language; it has no setters.
 */
package com.jallazo.gardalandexpress.dto.commerce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Product2 {
    /**
     * id and price are primitives, so a missing key reads as 0 and 0.0f, while upsell is a boxed
     * Boolean that is null when absent.
     */
    @SerializedName("id")
    @Expose
    int id;
    @SerializedName("code")
    @Expose
    String code;
    @SerializedName("name")
    @Expose
    String name;
    @SerializedName("upsell")
    @Expose
    Boolean upsell;
    /**
     * price is a float with about seven significant decimal digits; for example, 16777217 cannot
     * be represented and is read as 16777216.
     */
    @SerializedName("price")
    @Expose
    float price;
    @SerializedName("validFrom")
    @Expose
    String validFrom;
    @SerializedName("validTo")
    @Expose
    String validTo;
    @SerializedName("thumbImage")
    @Expose
    String thumbImage;
    /**
     * attractions and contents stay null, not empty, when the JSON omits them.
     */
    @SerializedName("attractions")
    @Expose
    List<Integer> attractions;
    @SerializedName("contents")
    @Expose
    List<ProductContent> contents = null;

    public final List<Integer> getAttractions() {
        return attractions;
    }

    public final String getCode() {
        return code;
    }

    public final List<ProductContent> getContents() {
        return contents;
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final float getPrice() {
        return price;
    }

    public final String getThumbImage() {
        return thumbImage;
    }

    public final Boolean getUpsell() {
        return upsell;
    }

    public final String getValidFrom() {
        return validFrom;
    }

    public final String getValidTo() {
        return validTo;
    }
}
