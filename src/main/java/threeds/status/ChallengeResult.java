package threeds.status;

/**
 * The ways a challenge can end without a completed response, whose details the receiver reports.
 */
public enum ChallengeResult {
    /**
     * Only these two endings have a details text to report.
     */
    USER_CANCEL,
    TIMEOUT
}
