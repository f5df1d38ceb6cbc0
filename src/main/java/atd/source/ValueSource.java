package atd.source;

/**
 * Reads a named value of the device (the collectors' settings readers, value lookups and stores).
 * The collectors call it as getValue, read, getString or by its shrunk name; all give the value or
 * null when there is none.
 */
public interface ValueSource {

    String getValue(String name);

    /**
     * These defaults only forward to getValue, so an implementation overrides getValue alone.
     */
    default String read(String name) {
        return getValue(name);
    }

    default String getString(String name) {
        return getValue(name);
    }

    default String AuthenticationRequestParameters(String name) {
        return getValue(name);
    }
}
