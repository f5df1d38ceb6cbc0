// Stand-in for a class of the payment library (a billing service that is not served here): the view
// that holds a payment component, with no members called.
package com.adyen.checkout.ui.core;

public final class AdyenComponentView {
}
