package atd.error;

import atd.field.ErrorDetail;
import atd.protocol.ErrorCode;

/** A received message that breaks the protocol, with the error code and detail to report. */
public class ProtocolException extends Exception {
    private final ErrorCode errorCode;
    private final ErrorDetail errorDetail;

    public ProtocolException(String message, ErrorCode errorCode, ErrorDetail errorDetail) {
        super(message);
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }

    public final ErrorCode getErrorCode() {
        return errorCode;
    }

    public final ErrorDetail getErrorDetail() {
        return errorDetail;
    }
}
