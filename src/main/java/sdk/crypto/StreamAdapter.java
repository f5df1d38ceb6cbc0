package sdk.crypto;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Hands a stream on as a plain InputStream.
 */
public final class StreamAdapter extends FilterInputStream {

    /**
     * Reads, skips and close all go straight through to the source stream.
     */
    public StreamAdapter(InputStream source) {
        super(source);
    }
}
