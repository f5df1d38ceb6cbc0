package sdk.keys;

/**
 * The parameters a key is made for; validate fails when they can't make one.
 */
public interface KeyParameters {

    /**
     * Returns normally when the parameters can make a key, and throws otherwise.
     */
    void validate();
}
