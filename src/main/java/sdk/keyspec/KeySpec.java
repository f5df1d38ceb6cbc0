package sdk.keyspec;

import atd.error.ErrorCode;

/**
 * The material of a key, in one of several forms.
 */
public abstract class KeySpec {

    /** Fails with a crypto failure when the spec is not of the form asked for. */
    public static void requireType(KeySpec spec, Class<? extends KeySpec> type) {
        // isInstance is false for null, so a null spec fails too.
        if (!type.isInstance(spec)) {
            throw ErrorCode.CRYPTO_FAILURE.toException();
        }
    }
}
