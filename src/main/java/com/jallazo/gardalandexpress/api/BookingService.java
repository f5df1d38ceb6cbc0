/*
 * Retrofit interface for bookings. One GET lists a user's bookings by the id in the path, and four
 * POSTs send JSON bodies to validate, add, add-fixed or cancel a booking. Each method returns an
 * unexecuted Call that the caller executes or enqueues.
 */
package com.jallazo.gardalandexpress.api;

import com.jallazo.gardalandexpress.dto.booking.BookingCallRequest;
import com.jallazo.gardalandexpress.dto.booking.BookingCodeRequest;
import com.jallazo.gardalandexpress.dto.booking.BookingListResponse;
import com.jallazo.gardalandexpress.dto.booking.BookingResponse;
import com.jallazo.gardalandexpress.dto.booking.BookingTagRequest;
import com.jallazo.gardalandexpress.dto.booking.CreateBookingRequest;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.POST;

import retrofit2.Call;

public interface BookingService {
    /**
     * userId is placed in the path, where Retrofit URL-encodes it by default.
     */
    @GET("/api/v1/booking/getbyuserid/{userId}")
    Call<BookingListResponse> getBooking(@Path("userId") String userId);

    /**
     * Validation answers with a single BookingResponse, while the other POSTs return a
     * BookingListResponse.
     */
    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/v1/booking/validate")
    Call<BookingResponse> validate(@Body BookingTagRequest bookingTag);

    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/v1/booking/addbymediacode")
    Call<BookingListResponse> add(@Body CreateBookingRequest createBookingRequest);

    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/v1/booking/addbymediacodefixed")
    Call<BookingListResponse> addFixed(@Body BookingCallRequest bookingCallRequest);

    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/v1/booking/cancel")
    Call<BookingListResponse> cancel(@Body BookingCodeRequest bookingCodeRequest);
}
