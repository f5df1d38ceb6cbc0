package atd.d;

/** The outcome of one challenge task, handed to ChallengeRunner's callback. */
public interface ChallengeResult {
}
