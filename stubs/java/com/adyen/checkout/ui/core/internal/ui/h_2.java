// Stand-in for a class of the payment library (a billing service that is not served here): a view
// provider (shrunk name), with no members called.
package com.adyen.checkout.ui.core.internal.ui;

public interface h_2 {
}
