// Stand-in for a class of the payment library (a billing service that is not served here): only
// the members the app calls.
package com.adyen.checkout.ui.core.internal.ui;

/** A kind of payment view; it names the provider that builds it. */
public interface ComponentViewType {
    ViewProvider getViewProvider();
}
