package atd.registry;

/**
 * Holds the marker that the runtime checks look for in a set kept by a hidden class.
 */
public final class Registry {
    /**
     * A plain Object, so set membership by equals matches only this one instance; it must never be
     * replaced.
     */
    public static final Object getSDKTransactionID = new Object();

    private Registry() {
    }
}
