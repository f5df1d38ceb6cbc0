// Stand-in for the payment library's CheckoutSession (billing service not served here): the
// session that DropIn.startPayment takes; the app's payment.PaymentSession is one.
package com.adyen.checkout.sessions.core;

import com.adyen.checkout.core.Environment;

/** A payment session and the environment it runs in. */
public class CheckoutSession {
    public final SessionSetupResponse sessionSetupResponse;
    public final Environment environment;

    public CheckoutSession(SessionSetupResponse sessionSetupResponse, Environment environment) {
        this.sessionSetupResponse = sessionSetupResponse;
        this.environment = environment;
    }
}
