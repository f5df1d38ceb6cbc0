package hashing;

/**
 * Steps of a data class's hash code.
 */
public final class HashCodes {
    private HashCodes() {
    }

    /** Adds a boolean field's hash to the running hash, then multiplies for the next field. */
    public static int combine(int hash, int multiplier, boolean value) {
        // With hash 0, multiplier 31 and true: (0 + 1231) * 31 = 38161. Overflow wraps silently.
        return (hash + Boolean.hashCode(value)) * multiplier;
    }
}
