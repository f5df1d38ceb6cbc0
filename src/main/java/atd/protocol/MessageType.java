package atd.protocol;

/**
 * The type of a 3-D Secure protocol message, by its messageType code.
 */
public enum MessageType {
    CHALLENGE_REQUEST("CReq"),
    CHALLENGE_RESPONSE("CRes"),
    ERROR("Erro"),
    /** Any other code: a message this side does not take. */
    UNKNOWN(null);

    private final String code;

    MessageType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static MessageType fromValue(String code) {
        for (MessageType type : values()) {
            // The null check skips UNKNOWN, so a null or unmatched code never matches a constant
            // by accident.
            if (type.code != null && type.code.equals(code)) {
                return type;
            }
        }
        // Both null and unmatched codes end here; callers must treat UNKNOWN as a message not
        // taken.
        return UNKNOWN;
    }
}
