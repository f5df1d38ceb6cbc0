// Stand-in for org.bouncycastle.util.encoders.EncoderException (bcprov is not a dependency of
// this build).
package org.bouncycastle.util.encoders;

public class EncoderException extends IllegalStateException {

    public EncoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
