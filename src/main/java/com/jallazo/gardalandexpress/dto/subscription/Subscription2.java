/*
 * Models one subscription as Gson maps it from JSON. It covers the owning user, product and media
 * codes with an optional father media code, attraction id lists, usage limits and counters, a
 * validity window, an activation end and status flags. SubscriptionResponse carries one of these,
 * and both list responses carry lists of them. Getters exist for most fields; boxed fields read
 * null and primitive fields read 0 when their keys are missing.
 */
package com.jallazo.gardalandexpress.dto.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Subscription2 {

    @Expose
    @SerializedName("id")
    Integer subscriptionId;

    @Expose
    @SerializedName("userId")
    String userId;

    @Expose
    @SerializedName("isActive")
    Boolean active;

    /**
     * Integer, not Boolean, so the JSON value must be numeric.
     */
    @Expose
    @SerializedName("isSeasonPass")
    Integer seasonPass;

    @Expose
    @SerializedName("code")
    String code;

    @Expose
    @SerializedName("productCode")
    String productCode;

    @Expose
    @SerializedName("mediaCode")
    String mediaCode;

    /**
     * Same JSON key that FatherMediaCodeLink sends; null when the payload has no father media
     * code.
     */
    @Expose
    @SerializedName("fatherMediaCode")
    String fatherMediaCode;

    /**
     * Same key that MediaCodeVerificationRequest sends; read through getVerificationCode.
     */
    @Expose
    @SerializedName("verificationCode")
    String verificationCode;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("customerName")
    String customerName;

    /**
     * The four Integer id lists, under the keys attractions, attractionsUsed, attractionsAvailable
     * and attractionsLimited, are returned by their getters as the lists themselves, so changes a
     * caller makes alter this object.
     */
    @Expose
    @SerializedName("attractions")
    List<Integer> attractionIds;

    @Expose
    @SerializedName("attractionsUsed")
    List<Integer> attractionsUsed;

    @Expose
    @SerializedName("attractionsAvailable")
    List<Integer> attractionsAvailable;

    @Expose
    @SerializedName("attractionsLimited")
    List<Integer> attractionsLimited;

    @Expose
    @SerializedName("nameRequired")
    Boolean nameRequired;

    @Expose
    @SerializedName("subscriptionRequired")
    Boolean subscriptionRequired;

    @Expose
    @SerializedName("firstRow")
    Boolean firstRow;

    /**
     * The limit and count fields are boxed, so a getter returns null for a missing key, and
     * unboxing that null into an int throws NullPointerException.
     */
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
    @SerializedName("attractionsCount")
    Integer attractionsCount;

    @Expose
    @SerializedName("accessCount")
    Integer accessCount;

    @Expose
    @SerializedName("validOneDay")
    Boolean validOneDay;

    @Expose
    @SerializedName("validFrom")
    String validFrom;

    @Expose
    @SerializedName("validTo")
    String validTo;

    /**
     * validFromUnix, validToUnix and activationEndUnix are primitives that read 0 when absent;
     * activationEnd and activationEndUnix have no getter.
     */
    @Expose
    @SerializedName("validFromUnix")
    long validFromUnix;

    @Expose
    @SerializedName("validToUnix")
    long validToUnix;

    /**
     * Per-id counters with a count and a limit, deserialized as SubscriptionCounter objects from
     * the JSON array dailyAttractionsLimit.
     */
    @Expose
    @SerializedName("dailyAttractionsLimit")
    List<SubscriptionCounter> dailyAttractionsLimits;

    @Expose
    @SerializedName("status")
    Integer status;

    @Expose
    @SerializedName("activationEnd")
    String activationEnd;

    @Expose
    @SerializedName("activationEndUnix")
    long activationEndUnix;

    @Expose
    @SerializedName("isOpenDate")
    Boolean openDate;

    @Expose
    @SerializedName("conditionId")
    Integer conditionId;

    @Expose
    @SerializedName("limitedHourlyAccess")
    Boolean limitedHourlyAccess;

    /**
     * Mapped from the key timeTable, whereas Ride reads its flag of the same name from
     * isTimeTable.
     */
    @Expose
    @SerializedName("timeTable")
    Boolean timeTable;

    /**
     * Primitive int, so getMaxLimitedAttractions returns 0 when the key is absent.
     */
    @Expose
    @SerializedName("maxLimitedAttractions")
    int maxLimitedAttractions;

    public final Integer getAccessCount() {
        return this.accessCount;
    }

    public final Integer getAccessDayLimit() {
        return this.accessDayLimit;
    }

    public final Integer getAccessLimit() {
        return this.accessLimit;
    }

    public final Boolean getActive() {
        return this.active;
    }

    public final List<Integer> getAttractionIds() {
        return this.attractionIds;
    }

    public final List<Integer> getAttractionsAvailable() {
        return this.attractionsAvailable;
    }

    public final Integer getAttractionsCount() {
        return this.attractionsCount;
    }

    public final Integer getAttractionsLimit() {
        return this.attractionsLimit;
    }

    public final List<Integer> getAttractionsLimited() {
        return this.attractionsLimited;
    }

    public final List<Integer> getAttractionsUsed() {
        return this.attractionsUsed;
    }

    public final String getCode() {
        return this.code;
    }

    public final Integer getConditionId() {
        return this.conditionId;
    }

    public final String getCustomerName() {
        return this.customerName;
    }

    public final List<SubscriptionCounter> getDailyAttractionsLimits() {
        return this.dailyAttractionsLimits;
    }

    public final String getFatherMediaCode() {
        return this.fatherMediaCode;
    }

    public final Boolean getFirstRow() {
        return this.firstRow;
    }

    public final Integer getSubscriptionId() {
        return this.subscriptionId;
    }

    public final Integer getSeasonPass() {
        return this.seasonPass;
    }

    public final Boolean getLimitedHourlyAccess() {
        return this.limitedHourlyAccess;
    }

    public final int getMaxLimitedAttractions() {
        return this.maxLimitedAttractions;
    }

    public final String getMediaCode() {
        return this.mediaCode;
    }

    public final String getName() {
        return this.name;
    }

    public final Boolean getNameRequired() {
        return this.nameRequired;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final Boolean getSubscriptionRequired() {
        return this.subscriptionRequired;
    }

    public final Boolean getTimeTable() {
        return this.timeTable;
    }

    public final String getValidFrom() {
        return this.validFrom;
    }

    public final long getValidFromUnix() {
        return this.validFromUnix;
    }

    public final Boolean getValidOneDay() {
        return this.validOneDay;
    }

    public final String getValidTo() {
        return this.validTo;
    }

    public final long getValidToUnix() {
        return this.validToUnix;
    }

    public final String getVerificationCode() {
        return this.verificationCode;
    }
}
