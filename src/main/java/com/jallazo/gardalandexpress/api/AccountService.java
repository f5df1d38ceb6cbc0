/*
 * Retrofit interface for account calls; its one method sends a ChangePasswordRequest as a JSON
 * body by PUT and returns an AccountResponse Call that the caller executes or enqueues.
 */
package com.jallazo.gardalandexpress.api;

import com.jallazo.gardalandexpress.dto.account.AccountResponse;
import com.jallazo.gardalandexpress.dto.account.ChangePasswordRequest;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.PUT;

import retrofit2.Call;

public interface AccountService {
    @Headers({
            "Content-Type:application/json"
    })
    @PUT("/api/identity/account/changepasswordbyuserid")
    Call<AccountResponse> changePassword(@Body ChangePasswordRequest changePasswordRequest);
}
