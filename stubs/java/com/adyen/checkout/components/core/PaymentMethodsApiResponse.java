// Stand-in for the payment library's PaymentMethodsApiResponse (billing service not served
// here): only the members the app calls.
package com.adyen.checkout.components.core;

import java.util.List;

/** The payment methods a session offers. */
public final class PaymentMethodsApiResponse {
    private List<PaymentMethod> paymentMethods;

    public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }
}
