/*
 * Wraps a list of Subscription2 under the JSON key data, with the fields of base.ErrorResponse;
 * its fields match SubscriptionListResponse one for one.
 */
package com.jallazo.gardalandexpress.dto.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class SubscriptionListAltResponse extends base.ErrorResponse {

    @Expose
    @SerializedName("data")
    List<Subscription2> subscriptions = null;

    public final List<Subscription2> getSubscriptions() {
        return this.subscriptions;
    }
}
