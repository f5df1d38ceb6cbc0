package sdk.runtime;

/**
 * The start-up of the SDK's runtime that the parameters' static initialiser runs. Its checks are
 * part of the hidden machinery, which is not in this build: there is nothing to start.
 */
public final class Bootstrap {
    private Bootstrap() {
    }

    /**
     * Does nothing, so calling it any number of times changes nothing.
     */
    public static void initialize() {
    }
}
