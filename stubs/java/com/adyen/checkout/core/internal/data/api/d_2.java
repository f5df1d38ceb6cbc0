// Stand-in for a class of the payment library (a billing service that is not served here): the HTTP
// client of the library (shrunk name): a client, a base URL and the headers it sends.
package com.adyen.checkout.core.internal.data.api;

import java.util.Map;

import okhttp3.OkHttpClient;

public final class d_2 {
    public final OkHttpClient client;
    public final String baseUrl;
    public final Map<String, String> headers;

    public d_2(OkHttpClient client, String baseUrl, Map<String, String> headers) {
        this.client = client;
        this.baseUrl = baseUrl;
        this.headers = headers;
    }
}
