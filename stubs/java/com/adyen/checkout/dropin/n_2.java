// Stand-in for the payment library's drop-in result (shrunk names; billing service not served
// here): cancelled by the user, an error with its reason, or finished.
package com.adyen.checkout.dropin;

/** The outcome of the payment screen. */
public abstract class n_2 {
    n_2() {
    }

    /** The shopper left the payment screen. */
    public static final class a_2 extends n_2 {
    }

    /** The payment failed or could not be made; a is the reason. */
    public static final class b_2 extends n_2 {
        public final String a;

        public b_2(String reason) {
            this.a = reason;
        }
    }

    /** The payment finished. */
    public static final class c_2 extends n_2 {
    }
}
