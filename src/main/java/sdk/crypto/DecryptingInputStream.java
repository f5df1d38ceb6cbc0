package sdk.crypto;

import java.io.IOException;
import java.io.InputStream;

/**
 * The stream that decrypts the SDK's encrypted asset with the round keys handed in. Its cipher is
 * part of the hidden machinery and not in this build: reading fails.
 */
public final class DecryptingInputStream extends InputStream {
    private final InputStream source;

    public DecryptingInputStream(InputStream source, int[] keys, int keyPosition, byte[] keyTable, short variant,
            int keyCount) {
        this.source = source;
    }

    @Override
    public int read() throws IOException {
        // Every read fails with an unchecked exception, not IOException, so a catch for
        // IOException alone lets it through.
        throw new UnsupportedOperationException("the asset cipher is part of the hidden string machinery and not available");
    }

    @Override
    public void close() throws IOException {
        // Closing still closes the source.
        source.close();
    }
}
