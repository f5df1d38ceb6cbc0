/*
 * Wraps a single Subscription2 under the JSON key data, with the fields of base.ErrorResponse; the
 * getter returns null when data is absent.
 */
package com.jallazo.gardalandexpress.dto.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SubscriptionResponse extends base.ErrorResponse {

    @Expose
    @SerializedName("data")
    Subscription2 subscription = null;

    public final Subscription2 getSubscription() {
        return this.subscription;
    }
}
