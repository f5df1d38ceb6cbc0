/*
 * Retrofit interface for translations. One GET loads all translations, and another loads privacy
 * texts for the language given as the lang query parameter.
 */
package com.jallazo.gardalandexpress.api;

import com.jallazo.gardalandexpress.dto.translation.TranslationListResponse;
import com.jallazo.gardalandexpress.dto.translation.TranslationResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import retrofit2.Call;

public interface TranslationService {
    @GET("/api/v1/translation")
    Call<TranslationResponse> getTranslations();

    /**
     * A null lang makes Retrofit leave the query parameter out.
     */
    @GET("/api/v1/translation/privacy")
    Call<TranslationListResponse> getPrivacyTranslations(@Query("lang") String lang);
}
