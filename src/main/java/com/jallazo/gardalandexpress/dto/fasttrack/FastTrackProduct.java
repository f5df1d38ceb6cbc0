/*
 * Describes one fast-track product as Gson maps it from JSON: identity, display data, the ids of
 * the attractions it covers, usage limits, and a validity window given both as text and as a
 * number. Only five fields have getters, and Gson reads and writes the rest through reflection.
 */
package com.jallazo.gardalandexpress.dto.fasttrack;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class FastTrackProduct {

    @Expose
    @SerializedName("id")
    Integer productId;

    @Expose
    @SerializedName("isActive")
    Boolean active;

    /**
     * Declared as Integer, so the JSON value must be a number or null, not true or false.
     */
    @Expose
    @SerializedName("isSeasonPass")
    Integer seasonPass;

    @Expose
    @SerializedName("code")
    String code;

    @Expose
    @SerializedName("name")
    String name;

    /**
     * Ids of the attractions this product covers; null when the key is missing.
     */
    @Expose
    @SerializedName("attractions")
    List<Integer> attractionIds;

    @Expose
    @SerializedName("thumbImage")
    String thumbImage;

    @Expose
    @SerializedName("nameRequired")
    Boolean nameRequired;

    @Expose
    @SerializedName("subscriptionRequired")
    Boolean subscriptionRequired;

    @Expose
    @SerializedName("firstRow")
    Boolean firstRow;

    @Expose
    @SerializedName("attractionsLimit")
    Integer attractionsLimit;

    @Expose
    @SerializedName("accessLimit")
    Integer accessLimit;

    @Expose
    @SerializedName("accessDayLimit")
    Integer accessDayLimit;

    @Expose
    @SerializedName("validOneDay")
    Boolean validOneDay;

    @Expose
    @SerializedName("isOpenDate")
    Boolean openDate;

    @Expose
    @SerializedName("conditionId")
    Integer conditionId;

    @Expose
    @SerializedName("validFrom")
    String validFrom;

    @Expose
    @SerializedName("validTo")
    String validTo;

    /**
     * Primitive long, so a missing validFromUnix or validToUnix key leaves 0 instead of null,
     * unlike the boxed fields above.
     */
    @Expose
    @SerializedName("validFromUnix")
    long validFromUnix;

    @Expose
    @SerializedName("validToUnix")
    long validToUnix;

    public final Boolean getActive() {
        return this.active;
    }

    public final String getCode() {
        return this.code;
    }

    public final Integer getProductId() {
        return this.productId;
    }

    public final String getName() {
        return this.name;
    }

    public final String getThumbImage() {
        return this.thumbImage;
    }
}
