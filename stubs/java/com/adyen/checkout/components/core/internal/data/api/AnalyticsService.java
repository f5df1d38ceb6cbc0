// Stand-in for a class of the payment library (a billing service that is not served here): the
// analytics endpoint; nothing here calls it.
package com.adyen.checkout.components.core.internal.data.api;

import com.adyen.checkout.core.internal.data.api.d_2;

public final class AnalyticsService {
    public final d_2 httpClient;

    public AnalyticsService(d_2 httpClient) {
        this.httpClient = httpClient;
    }
}
