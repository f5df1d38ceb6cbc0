// Stand-in for a class of the payment library (a billing service that is not served here): a local
// analytics store (shrunk name), with no members called.
package com.adyen.checkout.components.core.internal.analytics.data.local;

public final class b_2 {
}
