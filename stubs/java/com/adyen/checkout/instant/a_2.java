// Stand-in for a class of the payment library (a billing service that is not served here): the instant
// payment component's delegate (shrunk name), with no members called.
package com.adyen.checkout.instant;

public interface a_2 {
}
