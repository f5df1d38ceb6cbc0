package atd.d;

/** The input of one challenge task that ChallengeRunner runs. */
public interface ChallengeResultCancelled {
}
