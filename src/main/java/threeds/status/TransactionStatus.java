package threeds.status;

/**
 * The transaction status that a challenge response gives, as its code.
 */
public final class TransactionStatus {
    private final String value;

    private TransactionStatus(String value) {
        this.value = value;
    }

    /** The status of a code; null when the response gives none. */
    public static TransactionStatus fromValue(String value) {
        // Any non-null code is accepted as it is, with no check against known codes.
        return value == null ? null : new TransactionStatus(value);
    }

    public String getValue() {
        return value;
    }
}
