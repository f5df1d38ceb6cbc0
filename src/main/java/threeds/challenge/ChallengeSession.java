package threeds.challenge;

/**
 * The challenge that a status receiver reports for.
 */
public interface ChallengeSession {
}
