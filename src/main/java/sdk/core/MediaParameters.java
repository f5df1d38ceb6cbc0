package sdk.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The parameters of a media type in a header: the charset of the body.
 */
public final class MediaParameters {
    /** JSON's own charset, UTF-8. */
    public static final MediaParameters DEFAULT = new MediaParameters(StandardCharsets.UTF_8);

    private final Charset charset;

    public MediaParameters(Charset charset) {
        this.charset = charset;
    }

    public String toHeaderValue() {
        // Uses the charset's canonical name, so DEFAULT gives charset=UTF-8.
        return "charset=" + charset.name();
    }
}
