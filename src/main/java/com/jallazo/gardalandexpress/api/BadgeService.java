/*
 * Retrofit interface with one GET that fetches badges as a BadgeResponse.
 */
package com.jallazo.gardalandexpress.api;

import com.jallazo.gardalandexpress.dto.badge.BadgeResponse;

import retrofit2.http.GET;

import retrofit2.Call;

public interface BadgeService {
    @GET("/api/v1/badge")
    Call<BadgeResponse> getBadges();
}
