package threeds.status;

import atd.error.ProtocolException;
import atd.field.MessageField;
import atd.protocol.ErrorCode;

/**
 * The challenge completion indicator of a challenge response: Y when the challenge is complete, N
 * when it goes on.
 */
public enum CompletionIndicator {
    COMPLETED("Y"),
    NOT_COMPLETED("N");

    private final String value;

    CompletionIndicator(String value) {
        this.value = value;
    }

    public static CompletionIndicator fromValue(String value, MessageField field) throws ProtocolException {
        for (CompletionIndicator indicator : values()) {
            // An exact, case-sensitive match: only Y and N pass, so y, n and null all fail.
            if (indicator.value.equals(value)) {
                return indicator;
            }
        }
        // A null value also ends here and shows as null in the message.
        throw new ProtocolException(field.jsonName() + " is not Y or N: " + value, ErrorCode.DATA_ELEMENT_INVALID_FORMAT, null);
    }

    public boolean isCompleted() {
        return this == COMPLETED;
    }

    public boolean toBoolean() {
        return isCompleted();
    }
}
