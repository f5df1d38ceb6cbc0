// Stand-in for the payment library's session class, under the name the app gives it (billing
// service not served here): the session that DropIn.startPayment takes.
package payment;

import com.adyen.checkout.core.Environment;
import com.adyen.checkout.sessions.core.SessionSetupResponse;

/** A payment session and the environment it runs in; the stand-in screen reads neither. */
public class PaymentSession {
    public PaymentSession(SessionSetupResponse sessionSetupResponse, Environment environment) {
    }
}
