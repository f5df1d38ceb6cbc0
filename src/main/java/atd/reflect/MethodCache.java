package atd.reflect;

/**
 * The registry through which the hidden-string code reaches its helper methods and fields by
 * number. Nothing in this tree registers a member, so a lookup finds none (null). The create call
 * would load a member named by the hidden strings (a field when no parameter types are given);
 * their payloads are blank in this tree, so it fails with a clear exception instead.
 * <p>
 * The callers name the two calls in several ways: lookup / get / find / cached / getCached /
 * getCachedMethod / AuthenticationRequestParameters, and create / load / resolve / resolveMethod /
 * getDeviceData. All of them are here.
 */
public final class MethodCache {
    private MethodCache() {
    }

    /**
     * Always null, as nothing registers a member; every caller must cope with a null result.
     */
    public static Object lookup(int id) {
        return null;
    }

    public static Object create(char key, int offset, int length, int id, boolean flag, String name,
            Class<?>[] types) {
        // Throws on every call; a null types array only changes the message wording from method to
        // field.
        throw new UnsupportedOperationException("hidden " + (types == null ? "field " : "method ") + id
                + " is not available: it is loaded by encrypted names whose payloads are blank");
    }

    /**
     * Each alias from here down only forwards to lookup or create, so a change to those two
     * reaches every alias.
     */
    public static Object get(int id) {
        return lookup(id);
    }

    public static Object find(int id) {
        return lookup(id);
    }

    public static Object cached(int id) {
        return lookup(id);
    }

    public static Object getCached(int id) {
        return lookup(id);
    }

    public static Object getCachedMethod(int id) {
        return lookup(id);
    }

    public static Object AuthenticationRequestParameters(int id) {
        return lookup(id);
    }

    public static Object load(char key, int offset, int length, int id, boolean flag, String name,
            Class<?>[] types) {
        return create(key, offset, length, id, flag, name, types);
    }

    public static Object resolve(char key, int offset, int length, int id, boolean flag, String name,
            Class<?>[] types) {
        return create(key, offset, length, id, flag, name, types);
    }

    public static Object resolveMethod(char key, int offset, int length, int id, boolean flag, String name,
            Class<?>[] types) {
        return create(key, offset, length, id, flag, name, types);
    }

    public static Object getDeviceData(char key, int offset, int length, int id, boolean flag, String name,
            Class<?>[] types) {
        return create(key, offset, length, id, flag, name, types);
    }
}
