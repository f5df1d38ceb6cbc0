// Stand-in for a class of the payment library (a billing service that is not served here): a view of
// the payment screen, with no members called.
package com.adyen.checkout.ui.core.internal.ui.view;

public final class PaymentInProgressView {
}
