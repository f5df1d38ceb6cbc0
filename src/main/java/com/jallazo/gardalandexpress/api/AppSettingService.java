/*
 * Retrofit interface that fetches app settings with one parameterless GET, returning an
 * AppSettingsResponse Call.
 */
package com.jallazo.gardalandexpress.api;

import com.jallazo.gardalandexpress.dto.appsetting.AppSettingsResponse;

import retrofit2.http.GET;

import retrofit2.Call;

public interface AppSettingService {
    @GET("/api/appsetting")
    Call<AppSettingsResponse> getAppSettings();
}
