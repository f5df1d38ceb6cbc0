// Stand-in for the payment library's SessionSetupResponse (billing service not served here):
// only the members the app calls.
package com.adyen.checkout.sessions.core;

import com.adyen.checkout.components.core.Amount;
import com.adyen.checkout.components.core.PaymentMethodsApiResponse;

/** A payment session as the app's server created it; the stand-in screen reads none of it. */
public final class SessionSetupResponse {
    /**
     * Discards its arguments, unlike the library.
     */
    public SessionSetupResponse(String id, String sessionData, Amount amount, String expiresAt,
            PaymentMethodsApiResponse paymentMethodsApiResponse, String returnUrl,
            SessionSetupConfiguration configuration, String shopperLocale) {
    }
}
