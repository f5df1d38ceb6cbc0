// Stand-in for the 3-D Secure SDK's Warning (the SDK is not served here): a security warning that
// the SDK reports to the app, with an id, a message and a severity.
package com.adyen.threeds2;

public interface Warning {

    String getID();

    String getMessage();

    Severity getSeverity();

    enum Severity {
        LOW,
        MEDIUM,
        HIGH
    }
}
