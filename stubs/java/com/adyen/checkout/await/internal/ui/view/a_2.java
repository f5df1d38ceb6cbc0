// Stand-in for a class of the payment library (a billing service that is not served here): the await
// view (shrunk name), with no members called.
package com.adyen.checkout.await.internal.ui.view;

public final class a_2 {
}
