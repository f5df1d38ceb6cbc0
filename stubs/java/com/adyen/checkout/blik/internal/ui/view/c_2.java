// Stand-in for a class of the payment library (a billing service that is not served here): the BLIK
// input view (shrunk name), with no members called.
package com.adyen.checkout.blik.internal.ui.view;

public final class c_2 {
}
