/*
 * Represents a call notification that Gson decodes from a JSON object with capitalized keys. It
 * covers the user, media codes, verification code, party size, attraction, and the call, expiry
 * and estimated times. Getters cover only the id and the numeric time fields.
 */
package com.jallazo.gardalandexpress.dto.mqtt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class MqttCallNotification {

    @Expose
    @SerializedName("Id")
    Integer callId;

    @Expose
    @SerializedName("UserId")
    String userId;

    @Expose
    @SerializedName("IsActive")
    Boolean active;

    @Expose
    @SerializedName("MediaCodes")
    List<String> mediaCodes;

    @Expose
    @SerializedName("VerificationCode")
    String verificationCode;

    @Expose
    @SerializedName("PaxNumber")
    Integer paxNumber;

    @Expose
    @SerializedName("AttractionId")
    Integer attractionId;

    @Expose
    @SerializedName("ExpireDate")
    String expireDate;

    @Expose
    @SerializedName("CallDate")
    String callDate;

    /**
     * The numeric time fields are primitives, so each reads 0 when its key is missing, and a
     * getter cannot tell an absent value from a real 0.
     */
    @Expose
    @SerializedName("CallDateUnix")
    long callDateUnix;

    @Expose
    @SerializedName("ExpireDateUnix")
    long expireDateUnix;

    @Expose
    @SerializedName("EstimatedTime")
    int estimatedTime;

    @Expose
    @SerializedName("EstimatedCallUnix")
    long estimatedCallUnix;

    public final long getCallDateUnix() {
        return this.callDateUnix;
    }

    public final long getEstimatedCallUnix() {
        return this.estimatedCallUnix;
    }

    public final int getEstimatedTime() {
        return this.estimatedTime;
    }

    public final long getExpireDateUnix() {
        return this.expireDateUnix;
    }

    public final Integer getCallId() {
        return this.callId;
    }

}
