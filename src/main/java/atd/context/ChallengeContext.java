package atd.context;

/** What a challenge runs in; ChallengeRunner hands it to the tasks it creates. */
public interface ChallengeContext {
}
