package core.callback;

/**
 * What a challenge screen reports back.
 */
public interface ChallengeCallback {
}
