// Stand-in for the 3-D Secure SDK's InvalidInputException (the SDK is not served here): thrown when
// a value handed to the SDK is not valid.
package com.adyen.threeds2.exception;

public class InvalidInputException extends RuntimeException {

    public InvalidInputException(String message) {
        super(message);
    }
}
