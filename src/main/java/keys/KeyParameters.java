package keys;

/**
 * A key's parameter set, and whether the key is the private half.
 */
public class KeyParameters {
    public final Object params;
    public final boolean isPrivate;

    /**
     * Nothing checks params against isPrivate; both are kept as given.
     */
    public KeyParameters(Object params, boolean isPrivate) {
        this.params = params;
        this.isPrivate = isPrivate;
    }
}
