// Stand-in for a class of the payment library (a billing service that is not served here): where an
// analytics event comes from (shrunk names): b_2 is a payment method's component.
package com.adyen.checkout.components.core.internal.analytics;

public abstract class c_2 {
    public static final class b_2 extends c_2 {
        public final String paymentMethodType;

        public b_2(String paymentMethodType) {
            this.paymentMethodType = paymentMethodType;
        }
    }
}
