/*
 * Retrofit interface for subscriptions. A GET lists a user's subscriptions by the id in the path,
 * and seven POSTs each send their own JSON request type to add, activate, associate, rename,
 * transfer or update. Response types differ between calls, so each caller must handle the response
 * class its method declares.
 */
package com.jallazo.gardalandexpress.api;

import com.jallazo.gardalandexpress.dto.subscription.ChildAccessRequest;
import com.jallazo.gardalandexpress.dto.subscription.CustomerMediaCodesRequest;
import com.jallazo.gardalandexpress.dto.subscription.FatherMediaCodeLink;
import com.jallazo.gardalandexpress.dto.subscription.MediaCodeCall;
import com.jallazo.gardalandexpress.dto.subscription.MediaCodeTransferRequest;
import com.jallazo.gardalandexpress.dto.subscription.MediaCodeVerificationRequest;
import com.jallazo.gardalandexpress.dto.subscription.SubscriptionListAltResponse;
import com.jallazo.gardalandexpress.dto.subscription.SubscriptionListResponse;
import com.jallazo.gardalandexpress.dto.subscription.SubscriptionResponse;
import com.jallazo.gardalandexpress.dto.subscription.UserIdRequest;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.POST;

import retrofit2.Call;

public interface SubscriptionService {
    /**
     * The user id is URL-encoded into the path and no body is sent.
     */
    @GET("/api/v1/subscription/getbyuserid/{userId}")
    Call<SubscriptionListResponse> getSubscriptions(@Path("userId") String userId);

    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/v1/subscription/addbymediacode")
    Call<SubscriptionListResponse> add(@Body ChildAccessRequest childAccessRequest);

    /**
     * activate and activatefixed call different endpoints with different bodies, but both yield a
     * single SubscriptionResponse.
     */
    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/v1/subscription/activate")
    Call<SubscriptionResponse> activate(@Body MediaCodeVerificationRequest mediaCodeVerificationRequest);

    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/v1/subscription/activatefixed")
    Call<SubscriptionResponse> activatefixed(@Body MediaCodeCall mediaCodeCall);

    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/v1/subscription/associate")
    Call<SubscriptionResponse> associate(@Body FatherMediaCodeLink fatherMediaCodeLink);

    /**
     * updateCustomerName and transferMedia answer with SubscriptionListAltResponse, not the
     * SubscriptionListResponse returned by getSubscriptions, add and updateSubscription.
     */
    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/v1/subscription/updatecustomername")
    Call<SubscriptionListAltResponse> updateCustomerName(@Body CustomerMediaCodesRequest customerMediaCodesRequest);

    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/v1/subscription/transfermedia")
    Call<SubscriptionListAltResponse> transferMedia(@Body MediaCodeTransferRequest mediaCodeTransferRequest);

    /**
     * updateSubscription sends the user id in a JSON body, whereas getSubscriptions takes it in
     * the path.
     */
    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/v1/subscription/update")
    Call<SubscriptionListResponse> updateSubscription(@Body UserIdRequest userIdRequest);
}
