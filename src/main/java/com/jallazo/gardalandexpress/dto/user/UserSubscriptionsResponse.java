/*
 * Extends ErrorResponse with a list of Subscription2 items under data. The list stays null when
 * the key is missing, and no getter is declared.
 */
package com.jallazo.gardalandexpress.dto.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.jallazo.gardalandexpress.dto.subscription.Subscription2;

import base.ErrorResponse;

import java.util.List;

public final class UserSubscriptionsResponse extends ErrorResponse {
    @Expose
    @SerializedName("data")
    List<Subscription2> data = null;
}
