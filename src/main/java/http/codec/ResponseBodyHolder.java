/*
 * A fixed okhttp ResponseBody that returns the content type text, length and source given at
 * construction.
 */
package http.codec;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public final class ResponseBodyHolder extends ResponseBody {

    public final long contentLength;
    public final BufferedSource source;
    public final String contentType;

    public ResponseBodyHolder(String contentType, long contentLength, BufferedSource source) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override
    public MediaType contentType() {
        if (contentType == null) {
            return null;
        }
        // MediaType.Companion.get throws IllegalArgumentException on malformed text. Catching it
        // makes an unparsable type return null, the same as a missing one.
        try {
            return MediaType.Companion.get(contentType);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    @Override
    public long contentLength() {
        return contentLength;
    }

    @Override
    public BufferedSource source() {
        return source;
    }
}
