// Stand-in for the payment library's Environment (the library is a billing service that is not
// served here): only the members the app calls.
package com.adyen.checkout.core;

import java.net.MalformedURLException;
import java.net.URL;

/** Where the library would send its requests; the app only ever picks the test environment. */
public final class Environment {
    /** The test environment (a shrunk name the app calls). It points at this machine. */
    public static final Environment d = new Environment("http://localhost/checkout/");

    /** The base URL of the environment. */
    public final URL b;

    public Environment(String baseUrl) {
        try {
            this.b = new URL(baseUrl);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(baseUrl, e);
        }
    }
}
