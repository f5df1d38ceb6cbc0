package threeds.status;

import threeds.format.DetailsFormat;

/**
 * The details text the receiver reports when a challenge ends without a completed response. The
 * texts are among the SDK's hidden strings, which are not in this build: describing fails.
 */
public final class StatusDetails {
    private StatusDetails() {
    }

    public static String describe(ChallengeResult status, Object cause, DetailsFormat format, Object extra) {
        // Throws for every status, so no caller gets text for either USER_CANCEL or TIMEOUT.
        throw new UnsupportedOperationException("the details text of " + status + " is a hidden string and not available");
    }
}
