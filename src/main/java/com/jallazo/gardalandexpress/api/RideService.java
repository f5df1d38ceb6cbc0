/*
 * Retrofit interface for rides. One GET loads the ride catalog, and another loads one ride's
 * timetable, with the ride id placed in the URL path.
 */
package com.jallazo.gardalandexpress.api;

import com.jallazo.gardalandexpress.dto.ride.RideCatalogResponse;
import com.jallazo.gardalandexpress.dto.ride.RideTimeSlotResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

import retrofit2.Call;

public interface RideService {
    @GET("/api/v1/ride")
    Call<RideCatalogResponse> getAttractions();

    @GET("/api/v1/ride/timetable/{rideId}")
    Call<RideTimeSlotResponse> getTimeTable(@Path("rideId") String rideId);
}
