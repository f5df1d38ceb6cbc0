// Stand-in for the 3-D Secure SDK's ChallengeResult (the SDK is not served here): how a challenge
// ended, as the SDK hands it to the app's ChallengeStatusHandler.
package com.adyen.threeds2;

public abstract class ChallengeResult {

    private ChallengeResult() {
    }

    /** The challenge ran to its end; the transaction status is the ACS's answer. */
    public static final class Completed extends ChallengeResult {
        public final String transactionStatus;

        public Completed(String transactionStatus) {
            this.transactionStatus = transactionStatus;
        }
    }

    /** The shopper cancelled the challenge. */
    public static final class Cancelled extends ChallengeResult {
        public final String transactionStatus;
        public final String additionalDetails;

        public Cancelled(String transactionStatus, String additionalDetails) {
            this.transactionStatus = transactionStatus;
            this.additionalDetails = additionalDetails;
        }
    }

    /** The challenge timed out. */
    public static final class Timeout extends ChallengeResult {
        public final String transactionStatus;
        public final String additionalDetails;

        public Timeout(String transactionStatus, String additionalDetails) {
            this.transactionStatus = transactionStatus;
            this.additionalDetails = additionalDetails;
        }
    }

    /** The challenge failed with a protocol or runtime error. */
    public static final class Error extends ChallengeResult {
        public final String transactionStatus;
        public final String additionalDetails;

        public Error(String transactionStatus, String additionalDetails) {
            this.transactionStatus = transactionStatus;
            this.additionalDetails = additionalDetails;
        }
    }
}
