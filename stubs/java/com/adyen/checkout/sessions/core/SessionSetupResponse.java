// Stand-in for the payment library's SessionSetupResponse (billing service not served here):
// only the members the app calls.
package com.adyen.checkout.sessions.core;

import com.adyen.checkout.components.core.Amount;
import com.adyen.checkout.components.core.PaymentMethodsApiResponse;

/** A payment session as the app's server created it. */
public final class SessionSetupResponse {
    public final String id;
    public final String sessionData;
    public final Amount amount;
    public final String expiresAt;
    public final PaymentMethodsApiResponse paymentMethodsApiResponse;
    public final String returnUrl;
    public final SessionSetupConfiguration configuration;
    public final String shopperLocale;

    public SessionSetupResponse(String id, String sessionData, Amount amount, String expiresAt,
            PaymentMethodsApiResponse paymentMethodsApiResponse, String returnUrl,
            SessionSetupConfiguration configuration, String shopperLocale) {
        this.id = id;
        this.sessionData = sessionData;
        this.amount = amount;
        this.expiresAt = expiresAt;
        this.paymentMethodsApiResponse = paymentMethodsApiResponse;
        this.returnUrl = returnUrl;
        this.configuration = configuration;
        this.shopperLocale = shopperLocale;
    }
}
