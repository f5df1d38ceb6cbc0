package atd.exception;

import com.adyen.threeds2.exception.SDKRuntimeException;

import atd.challenge.ChallengeResult;
import atd.error.ErrorCode;

/** A failure inside the SDK, with its error code. */
public class SdkException extends SDKRuntimeException {
    public SdkException(String message, ErrorCode errorCode, ChallengeResult result) {
        // getMessage returns this text, e.g. an error code's name.
        super(message);
    }
}
