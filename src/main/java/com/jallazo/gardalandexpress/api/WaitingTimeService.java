/*
 * Retrofit interface with one GET that fetches waiting times as a WaitingTimeResponse.
 */
package com.jallazo.gardalandexpress.api;

import com.jallazo.gardalandexpress.dto.waitingtime.WaitingTimeResponse;

import retrofit2.http.GET;

import retrofit2.Call;

public interface WaitingTimeService {
    @GET("/api/v1/waitingtime")
    Call<WaitingTimeResponse> getWaitingTimes();
}
