// Stand-in for a class of the payment library (a billing service that is not served here): the
// provider of a payment view; nothing here asks it for a view.
package com.adyen.checkout.ui.core.internal.ui;

public interface ViewProvider {
}
