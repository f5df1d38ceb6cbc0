package atd.protocol;

/** The protocol's error codes that this side reports about a received message. */
public enum ErrorCode {
    MESSAGE_RECEIVED_INVALID,
    DATA_ELEMENT_INVALID_FORMAT
}
