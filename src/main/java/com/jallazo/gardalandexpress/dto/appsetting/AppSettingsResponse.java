/*
 * Top-level settings response whose data list holds AppSettings groups; Gson reads messages, but
 * this class has no getter for it.
 */
package com.jallazo.gardalandexpress.dto.appsetting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AppSettingsResponse {
    @SerializedName("messages")
    @Expose
    private List<String> messages;
    @SerializedName("succeeded")
    @Expose
    private Boolean succeeded;
    @SerializedName("data")
    @Expose
    List<AppSettings> data = null;

    public final List<AppSettings> getData() {
        return this.data;
    }

    /**
     * succeeded is a boxed Boolean, so it is null when the key is missing, and unboxing it in a
     * condition then throws NullPointerException.
     */
    public final Boolean getSucceeded() {
        return this.succeeded;
    }
}
