/*
 * Retrofit interface with one GET that loads the fast-track catalog as a FastTrackCatalogResponse.
 */
package com.jallazo.gardalandexpress.api;

import com.jallazo.gardalandexpress.dto.fasttrack.FastTrackCatalogResponse;

import retrofit2.http.GET;

import retrofit2.Call;

public interface FastTrackService {
    @GET("/api/v1/fasttrack")
    Call<FastTrackCatalogResponse> getFastTracks();
}
