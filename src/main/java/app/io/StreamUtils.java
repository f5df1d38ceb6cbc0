/*
 * Blocking helpers for draining an InputStream; neither one closes the stream.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {

    /**
     * Reads chunks of up to 4096 bytes until read returns a negative count. A 10000-byte stream
     * therefore takes at least three data reads plus one final end read.
     */
    public static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];

        while (true) {
            int read = inputStream.read(buffer, 0, 4096);
            if (read < 0) {
                return byteArrayOutputStream.toByteArray();
            }
            byteArrayOutputStream.write(buffer, 0, read);
        }
    }

    // Reads until length bytes are read or the stream ends; returns the number of bytes read.
    public static int readFully(InputStream inputStream, byte[] buffer, int length) throws IOException {
        int total = 0;
        while (total < length) {
            // Each pass asks only for the bytes still missing. For example, with length 10 and 4
            // bytes read so far it asks for 6. A result below length means the stream ended first.
            int read = inputStream.read(buffer, total, length - total);
            if (read < 0) {
                break;
            }
            total += read;
        }
        return total;
    }
}
