package atd.protocol;

/** The protocol's error codes that this side reports about a received message. */
public enum ErrorCode {
    /**
     * These three are the only codes this side reports; another fault needs a new constant here.
     */
    MESSAGE_RECEIVED_INVALID,
    REQUIRED_DATA_ELEMENT_MISSING,
    DATA_ELEMENT_INVALID_FORMAT
}
