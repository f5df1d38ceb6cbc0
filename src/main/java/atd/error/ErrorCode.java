package atd.error;

import atd.exception.SdkException;

/**
 * The SDK's own error codes. The callers name the exception-making call toException,
 * createException or createFailure.
 */
public enum ErrorCode {
    CRYPTO_FAILURE,
    DATA_DECRYPTION_FAILURE;

    /**
     * The message is the code's own name; all three factories give the same exception.
     */
    public SdkException toException() {
        return new SdkException(name(), this, null);
    }

    public SdkException createException() {
        return toException();
    }

    public SdkException createFailure() {
        return toException();
    }
}
