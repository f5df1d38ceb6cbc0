package app.encoding;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Base64;

/**
 * Standard Base64 with padding and no line breaks.
 */
public final class Base64Encoder {

    /**
     * Writes the Base64 form of length bytes of data from offset to out; returns the count written.
     */
    public int encode(byte[] data, int offset, int length, OutputStream out) throws IOException {
        byte[] encoded = Base64.getEncoder().encode(Arrays.copyOfRange(data, offset, offset + length));
        out.write(encoded);
        return encoded.length;
    }
}
