package sdk.keyspec;

/**
 * Key material as raw bytes.
 */
public final class RawKeySpec extends KeySpec {
    private final byte[] bytes;

    public RawKeySpec(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        // Returns the stored array itself, so callers can change the key.
        return bytes;
    }
}
