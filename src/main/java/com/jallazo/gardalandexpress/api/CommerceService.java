/*
 * Retrofit interface for commerce. Two GETs load the product list and product availability, and
 * three POSTs send the same OrderRequest JSON body to different order endpoints, each answering
 * with a PaymentSessionResponse.
 */
package com.jallazo.gardalandexpress.api;

import com.jallazo.gardalandexpress.dto.commerce.OrderRequest;
import com.jallazo.gardalandexpress.dto.commerce.PaymentSessionResponse;
import com.jallazo.gardalandexpress.dto.commerce.ProductsResponse;
import com.jallazo.gardalandexpress.dto.commerce.ProductListResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import retrofit2.Call;

public interface CommerceService {
    /**
     * Paths begin with a slash, so Retrofit resolves them against the host root of the base URL
     * and drops any path the base URL has.
     */
    @GET("/api/v1/product")
    Call<ProductListResponse> getProducts();

    @GET("/api/v1/product/availability")
    Call<ProductsResponse> getProductsAvailability();

    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/v1/order/session")
    Call<PaymentSessionResponse> createSession(@Body OrderRequest orderRequest);

    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/v1/order/upsell")
    Call<PaymentSessionResponse> orderUpsell(@Body OrderRequest orderRequest);

    @Headers({
            "Content-Type:application/json"
    })
    @POST("/api/v1/order/productupsell")
    Call<PaymentSessionResponse> orderProductUpsell(@Body OrderRequest orderRequest);
}
