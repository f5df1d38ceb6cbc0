// Stand-in for a class of the payment library (a billing service that is not served here): the shared
// HTTP client (b, made on first use) and the headers every request sends (a).
package com.adyen.checkout.core.internal.data.api;

import java.util.Collections;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.OkHttpClient;

public final class HttpClientFactory {
    public static final Map<String, String> a = Collections.emptyMap();
    public static final Lazy<OkHttpClient> b = LazyKt.lazy(OkHttpClient::new);

    private HttpClientFactory() {
    }
}
