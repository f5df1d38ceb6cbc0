/*
 * Read-only booking record that Gson fills from the JSON keys named in each @SerializedName; it
 * has no setters. Most times come in two forms, a String and a long. Only the long forms of the
 * call, estimated-call, expiry and used times have getters, while expireDate, callDate, usedDate
 * and estimatedCall are kept as strings but never returned. The boxed fields isActive, id and
 * attractionId become null when their key is missing, while the primitives stay 0 or false.
 */
package com.jallazo.gardalandexpress.dto.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Booking2 {
    @SerializedName("isActive")
    @Expose
    Boolean isActive;
    @SerializedName("id")
    @Expose
    Integer id;
    @SerializedName("userId")
    @Expose
    String userId;
    @SerializedName("verificationCode")
    @Expose
    String verificationCode;
    /**
     * mediaCodes and seatNumbers stay null, not empty lists, when the JSON omits them, so callers
     * that iterate them must check for null first.
     */
    @SerializedName("mediaCodes")
    @Expose
    List<String> mediaCodes = null;
    @SerializedName("seatNumbers")
    @Expose
    List<Integer> seatNumbers = null;
    @SerializedName("attractionId")
    @Expose
    Integer attractionId;
    @SerializedName("attractionName")
    @Expose
    String attractionName;
    @SerializedName("estimatedCall")
    @Expose
    String estimatedCall;
    @SerializedName("expireDate")
    @Expose
    String expireDate;
    @SerializedName("callDate")
    @Expose
    String callDate;
    @SerializedName("usedDate")
    @Expose
    String usedDate;
    /**
     * These primitive longs read as 0 when their key is absent or its value is null, because Gson
     * leaves primitive fields untouched on a JSON null, so a zero here cannot be told apart from a
     * missing time.
     */
    @SerializedName("callDateUnix")
    @Expose
    long callDateUnix;
    @SerializedName("estimatedTime")
    @Expose
    int estimatedTime;
    @SerializedName("estimatedCallUnix")
    @Expose
    long estimatedCallUnix;
    @SerializedName("expireDateUnix")
    @Expose
    long expireDateUnix;
    @SerializedName("usedDateUnix")
    @Expose
    long usedDateUnix;
    /**
     * status and code are plain ints; an absent key leaves 0, and callers cannot tell that from a
     * 0 the server actually sent.
     */
    @SerializedName("status")
    @Expose
    int status;
    @SerializedName("code")
    @Expose
    int code;
    @SerializedName("timeTable")
    @Expose
    boolean timeTable;

    /**
     * Returns the primitive timeTable flag, which is false whenever the JSON does not send it.
     */
    public final boolean getTimeTable() {
        return timeTable;
    }

    public final Boolean getIsActive() {
        return isActive;
    }

    public final Integer getAttractionId() {
        return attractionId;
    }

    public final String getAttractionName() {
        return attractionName;
    }

    public final long getCallDateUnix() {
        return callDateUnix;
    }

    public final int getCode() {
        return code;
    }

    public final long getEstimatedCallUnix() {
        return estimatedCallUnix;
    }

    public final int getEstimatedTime() {
        return estimatedTime;
    }

    public final long getExpireDateUnix() {
        return expireDateUnix;
    }

    public final Integer getId() {
        return id;
    }

    public final List<String> getMediaCodes() {
        return mediaCodes;
    }

    public final List<Integer> getSeatNumbers() {
        return seatNumbers;
    }

    public final int getStatus() {
        return status;
    }

    public final long getUsedDateUnix() {
        return usedDateUnix;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getVerificationCode() {
        return verificationCode;
    }
}
