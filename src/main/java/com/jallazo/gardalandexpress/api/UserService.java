/*
 * Retrofit interface for user calls. Each of its five methods POSTs a JSON body to an identity
 * endpoint, covering registration, forgotten password, transfer, language change and Firebase
 * token update. The response type differs from call to call.
 */
package com.jallazo.gardalandexpress.api;

import com.jallazo.gardalandexpress.dto.user.UserAccountRequest;
import com.jallazo.gardalandexpress.dto.user.UserDetailResponse;
import com.jallazo.gardalandexpress.dto.user.UserEmailRequest;
import com.jallazo.gardalandexpress.dto.user.UserFirebaseTokenRequest;
import com.jallazo.gardalandexpress.dto.user.UserLangRequest;
import com.jallazo.gardalandexpress.dto.user.UserRegistration;
import com.jallazo.gardalandexpress.dto.user.UserResponse;
import com.jallazo.gardalandexpress.dto.user.UserStringResponse;
import com.jallazo.gardalandexpress.dto.user.UserSubscriptionsResponse;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import retrofit2.Call;

public interface UserService {
    /**
     * registration answers with UserStringResponse, unlike forgotPassword's UserResponse.
     */
    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/identity/user")
    Call<UserStringResponse> registration(@Body UserRegistration userRegistration);

    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/identity/user/forgot-password")
    Call<UserResponse> forgotPassword(@Body UserEmailRequest emailRequest);

    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/identity/user/transfer")
    Call<UserSubscriptionsResponse> transfer(@Body UserAccountRequest userAccountRequest);

    /**
     * The response is declared as Object, so it has no typed DTO; its shape depends on the
     * converter configured for Retrofit.
     */
    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/identity/user/lang")
    Call<Object> changeLanguage(@Body UserLangRequest userLangRequest);

    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/identity/user/updatefirebase")
    Call<UserDetailResponse> updateFirebase(@Body UserFirebaseTokenRequest userFirebaseTokenRequest);
}
