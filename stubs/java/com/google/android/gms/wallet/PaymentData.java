// Stand-in for the wallet service's PaymentData (a billing service that is not served here).
package com.google.android.gms.wallet;

/** The payment data a wallet returns; nothing in this build produces one. */
public final class PaymentData {
}
