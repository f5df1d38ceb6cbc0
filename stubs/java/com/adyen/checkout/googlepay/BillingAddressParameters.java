// Stand-in for a class of the payment library (a billing service that is not served here): a Google
// Pay setting, with no members called.
package com.adyen.checkout.googlepay;

public final class BillingAddressParameters {
}
