// Stand-in for a class of the payment library (a billing service that is not served here): the online
// banking view (shrunk name), with no members called.
package com.adyen.checkout.onlinebankingcore.internal.ui;

public final class e_2 {
}
