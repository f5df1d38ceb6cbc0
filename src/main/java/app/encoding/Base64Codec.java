/*
 * Holds one shared Bouncy Castle Base64Encoder; the class cannot be instantiated.
 */
package app.encoding;

import org.bouncycastle.util.encoders.Base64Encoder;

public final class Base64Codec {
    public static final Base64Encoder encoder = new Base64Encoder();

    private Base64Codec() {
    }
}
