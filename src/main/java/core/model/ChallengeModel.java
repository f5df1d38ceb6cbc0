package core.model;

/**
 * What a challenge screen shows.
 */
public interface ChallengeModel {
}
