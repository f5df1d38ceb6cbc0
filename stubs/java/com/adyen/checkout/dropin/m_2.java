// Stand-in for the payment library's drop-in result callback (shrunk name; billing service not
// served here).
package com.adyen.checkout.dropin;

/** Receives the outcome of the payment screen. */
public interface m_2 {
    void a(n_2 result);
}
