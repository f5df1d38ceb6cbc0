/*
 * Checks StreamUtils against reads that return fewer bytes than were asked for, and against a
 * stream that ends early.
 */
package app.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Random;

import org.junit.Test;

public class StreamUtilsTest {

    @Test
    public void readAllReadsAWholeStreamGivenInShortReads() throws IOException {
        byte[] data = new byte[10000];
        new Random(5).nextBytes(data);
        // Serves at most 1000 bytes per read, so the 10000 bytes need at least ten reads and
        // readAll must keep reading until end of stream.
        ByteArrayInputStream trickle = new ByteArrayInputStream(data) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 1000));
            }
        };
        assertArrayEquals(data, StreamUtils.readAll(trickle));
    }

    @Test
    public void readFullyStopsAtAnEarlyEnd() throws IOException {
        // Asking for 10 bytes from a 3-byte stream returns the 3 read instead of failing.
        assertEquals(3, StreamUtils.readFully(new ByteArrayInputStream(new byte[3]), new byte[10], 10));
    }
}
