package sdk.parameters;

import atd.error.ErrorCode;

/**
 * The parameters an algorithm is run with.
 */
public abstract class Parameters {

    /** Fails with a crypto failure when the parameters are not of the type the algorithm takes. */
    public static void requireType(Parameters parameters, Class<? extends Parameters> type) {
        // isInstance is false for null, so missing parameters fail the same way as wrong ones.
        if (!type.isInstance(parameters)) {
            throw ErrorCode.CRYPTO_FAILURE.toException();
        }
    }
}
