/*
 * Key parameters that keep their own copy of the given bytes, so later writes to the caller's
 * array do not reach them.
 */
package crypto.bike;

public final class CopiedPayload
extends keys.KeyParameters {
    public final byte[] payload;

    public CopiedPayload(BikeParameters bikeParameters, byte[] byArray) {
        super(bikeParameters, false);
        this.payload = org.bouncycastle.util.Arrays.clone(byArray);
    }
}
