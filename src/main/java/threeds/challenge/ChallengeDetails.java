package threeds.challenge;

import atd.ao.TransactionIds;
import atd.message.Message;

/**
 * The challenge data of a completed challenge: the transaction ids of its last response.
 */
public final class ChallengeDetails {
    private final TransactionIds ids;

    /**
     * Only fromMessage makes instances, so each one holds a message's challenge data.
     */
    private ChallengeDetails(TransactionIds ids) {
        this.ids = ids;
    }

    public static ChallengeDetails fromMessage(Message message) {
        return new ChallengeDetails(message.getChallengeData().getCopy());
    }

    /** Wipes the ids. */
    public void clear() {
        ids.challengeResultCancelled();
    }
}
