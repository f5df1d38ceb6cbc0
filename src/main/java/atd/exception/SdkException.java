package atd.exception;

import atd.challenge.ChallengeResult;
import atd.error.ErrorCode;

/** A failure inside the SDK, with its error code. */
public class SdkException extends RuntimeException {
    private final ErrorCode errorCode;
    private final ChallengeResult result;

    public SdkException(String message, ErrorCode errorCode, ChallengeResult result) {
        super(message);
        this.errorCode = errorCode;
        this.result = result;
    }

    public final ErrorCode getErrorCode() {
        return errorCode;
    }
}
