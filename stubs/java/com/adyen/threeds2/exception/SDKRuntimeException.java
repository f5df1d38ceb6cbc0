// Stand-in for the 3-D Secure SDK's SDKRuntimeException (the SDK is not served here): a failure
// inside the SDK.
package com.adyen.threeds2.exception;

public class SDKRuntimeException extends RuntimeException {

    public SDKRuntimeException(String message) {
        super(message);
    }
}
