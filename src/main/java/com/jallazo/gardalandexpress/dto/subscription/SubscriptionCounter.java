/*
 * Holds one entry of Subscription2.dailyAttractionsLimits: an id with a count and a limit. All
 * three are boxed, so each getter returns null when its key is missing.
 */
package com.jallazo.gardalandexpress.dto.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SubscriptionCounter {

    @Expose
    @SerializedName("id")
    Integer subscriptionId;

    @Expose
    @SerializedName("count")
    Integer count;

    @Expose
    @SerializedName("limit")
    Integer limit;

    public final Integer getCount() {
        return this.count;
    }

    public final Integer getSubscriptionId() {
        return this.subscriptionId;
    }

    public final Integer getLimit() {
        return this.limit;
    }
}
