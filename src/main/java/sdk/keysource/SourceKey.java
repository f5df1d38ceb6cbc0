package sdk.keysource;

import sdk.keys.KeyParameters;

/**
 * A key that others are derived from, with the parameters of the keys derived.
 */
public interface SourceKey {

    /**
     * The parameters that every key derived from this one is made with.
     */
    KeyParameters getParameters();
}
