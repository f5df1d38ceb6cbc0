package params;

/**
 * The params a payment session sets for its components; nothing here reads any yet.
 */
public final class SessionParams {
}
