/*
 * Checks how ChallengeStatusForwarder passes challenge outcomes to its result consumer. Completed
 * events become Completed results that carry the event's status, while cancelled throws and
 * forwards nothing.
 */
package threeds.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adyen.threeds2.ChallengeResult;
import com.adyen.threeds2.CompletionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChallengeStatusForwarderTest {
    private final List<ChallengeResult> results = new ArrayList<>();
    /**
     * The forwarder gets null as its first argument and a consumer that appends to results, so the
     * list records each forwarded result in order.
     */
    private final ChallengeStatusForwarder forwarder = new ChallengeStatusForwarder(null, results::add);

    @Test
    public void completedForwardsTheEventsTransactionStatus() {
        // Two events give two results: each completed call forwards once, in call order.
        forwarder.completed(new CompletionEvent("Y"));
        forwarder.completed(new CompletionEvent("N"));

        assertEquals(2, results.size());
        assertEquals("Y", ((ChallengeResult.Completed) results.get(0)).transactionStatus);
        assertEquals("N", ((ChallengeResult.Completed) results.get(1)).transactionStatus);
    }

    @Test
    public void cancelledNeedsAHiddenStringAndForwardsNothing() {
        try {
            forwarder.cancelled();
            fail();
        } catch (UnsupportedOperationException e) {
            // The message must begin with "hidden method", and afterwards the results list must
            // still be empty.
            assertTrue(e.getMessage(), e.getMessage().startsWith("hidden method"));
        }
        assertTrue(results.isEmpty());
    }
}
