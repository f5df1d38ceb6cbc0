package sdk.keys;

/**
 * A derived key: its bytes and the parameters it was made for.
 */
public final class DerivedKey {
    /**
     * The array is kept as given, so later changes to it show here.
     */
    public final byte[] bytes;
    public final KeyParameters parameters;

    public DerivedKey(byte[] bytes, KeyParameters parameters) {
        this.bytes = bytes;
        this.parameters = parameters;
    }
}
