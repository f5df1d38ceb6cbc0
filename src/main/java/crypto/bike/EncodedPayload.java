/*
 * Key parameters with three byte-array fields that stay null until assigned after construction.
 */
package crypto.bike;

public final class EncodedPayload
extends keys.KeyParameters {
    public byte[] firstBytes;
    public byte[] secondBytes;
    public byte[] thirdBytes;

    public EncodedPayload(Object object, boolean isPrivate) {
        super(object, isPrivate);
    }
}
