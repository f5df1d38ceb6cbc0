package threeds.challenge;

import atd.error.ProtocolException;
import atd.field.MessageField;
import atd.message.Message;

/**
 * What a received challenge response says about the challenge: a result holds the response it
 * was read from until it is cleared.
 */
public abstract class ChallengeResult {
    private Message response;

    protected ChallengeResult(Message response) {
        this.response = response;
    }

    /** Whether the challenge ends with this result. */
    public abstract boolean isTerminal();

    public abstract String readValue(Message message, MessageField field) throws ProtocolException;

    /** Wipes the response. */
    public void clear() {
        // The null check turns a second clear into a no-op.
        if (response != null) {
            response.clear();
            // Dropping the reference stops a later clear from touching the response again.
            response = null;
        }
    }
}
