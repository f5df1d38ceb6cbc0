/*
 * Retrofit interface for identity tokens. login and logoff both post a LoginRequest, refresh posts
 * AuthTokens, and all three answer with a TokenResponse.
 */
package com.jallazo.gardalandexpress.api;

import com.jallazo.gardalandexpress.dto.token.AuthTokens;
import com.jallazo.gardalandexpress.dto.token.LoginRequest;
import com.jallazo.gardalandexpress.dto.token.TokenResponse;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import retrofit2.Call;

public interface TokenService {
    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/identity/token")
    Call<TokenResponse> login(@Body LoginRequest loginRequest);

    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/identity/token/refresh")
    Call<TokenResponse> refresh(@Body AuthTokens authTokens);

    /**
     * logoff reuses the login body type instead of sending AuthTokens.
     */
    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/identity/token/logoff")
    Call<TokenResponse> logoff(@Body LoginRequest loginRequest);
}
