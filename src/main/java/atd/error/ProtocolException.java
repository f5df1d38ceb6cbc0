package atd.error;

import atd.field.ErrorDetail;
import atd.protocol.ErrorCode;

/** A received message that breaks the protocol, with the error code and detail to report. */
public class ProtocolException extends Exception {
    public ProtocolException(String message, ErrorCode errorCode, ErrorDetail errorDetail) {
        // getMessage returns this text, e.g. "acsTransID is missing".
        super(message);
    }
}
