// Stand-in for the payment library's SessionSetupConfiguration (billing service not served
// here): the app only creates it empty.
package com.adyen.checkout.sessions.core;

/** The session options the server sent; the app passes none. */
public final class SessionSetupConfiguration {
}
