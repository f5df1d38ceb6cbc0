// Stand-in for the 3-D Secure SDK's RuntimeErrorEvent (the SDK is not served here): a challenge
// that failed inside the SDK, with the details of the error.
package com.adyen.threeds2;

public final class RuntimeErrorEvent {
    private final String additionalDetails;

    public RuntimeErrorEvent(String additionalDetails) {
        this.additionalDetails = additionalDetails;
    }

    public String getAdditionalDetails() {
        return additionalDetails;
    }
}
