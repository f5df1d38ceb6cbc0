// Stand-in for a class of the payment library (a billing service that is not served here): a
// configuration interface (shrunk name), with no members called.
package com.adyen.checkout.components.core.internal;

public interface h_2 {
}
