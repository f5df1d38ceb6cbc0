package atd.field;

/** What was wrong with a received message, beside its protocol error code. */
public enum ErrorDetail {
    INVALID_MESSAGE_TYPE,
    /**
     * Paired with a protocol error code when a received message is rejected.
     */
    TOO_MANY_MESSAGE_EXTENSIONS
}
