/*
 * One attraction's status as read from JSON: open and limited flags, a name and a message,
 * standard and express wait times, and a closing time as text and as a Unix number.
 */
package com.jallazo.gardalandexpress.dto.waitingtime;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AttractionWaitingTime {
    @Expose
    @SerializedName("id")
    int id;

    /**
     * isOpen and isLimited are boxed Booleans, unlike the int fields. An absent or null key leaves
     * them null, so callers of getIsOpen and getIsLimited must check for null before unboxing.
     */
    @Expose
    @SerializedName("isOpen")
    Boolean isOpen;

    @Expose
    @SerializedName("isLimited")
    Boolean isLimited;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("message")
    String message;

    @Expose
    @SerializedName("standardTime")
    int standardTime;

    @Expose
    @SerializedName("expressTime")
    int expressTime;

    /**
     * closingTime and closingTimeUnix have no getters here.
     */
    @Expose
    @SerializedName("closingTime")
    String closingTime;

    @Expose
    @SerializedName("closingTimeUnix")
    long closingTimeUnix;

    public final int getExpressTime() {
        return this.expressTime;
    }

    public final int getId() {
        return this.id;
    }

    public final Boolean getIsLimited() {
        return this.isLimited;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getName() {
        return this.name;
    }

    public final Boolean getIsOpen() {
        return this.isOpen;
    }

    public final int getStandardTime() {
        return this.standardTime;
    }
}
