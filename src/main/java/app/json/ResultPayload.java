package app.json;

/**
 * The payload a challenge error result is built from. Its one user hands it on to the result's
 * base class and reads nothing from it.
 */
public final class ResultPayload {
}
