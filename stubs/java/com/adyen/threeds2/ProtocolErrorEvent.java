// Stand-in for the 3-D Secure SDK's ProtocolErrorEvent (the SDK is not served here): a challenge
// that broke the protocol, with the details of the error.
package com.adyen.threeds2;

public final class ProtocolErrorEvent {
    private final String additionalDetails;

    public ProtocolErrorEvent(String additionalDetails) {
        this.additionalDetails = additionalDetails;
    }

    public String getAdditionalDetails() {
        return additionalDetails;
    }
}
