package util;

/**
 * Joins two texts, as a String or as a StringBuilder to go on with.
 */
public final class IdentityBuilder {
    public static String build(String first, String second) {
        return join(first, second).toString();
    }

    public static StringBuilder join(String first, String second) {
        // A null first becomes "null" through String.valueOf, and append does the same for a null
        // second.
        return new StringBuilder(String.valueOf(first)).append(second);
    }
}
