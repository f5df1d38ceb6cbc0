package atd.core;

import java.nio.charset.Charset;

/**
 * The charset the 3-D Secure fragments turn text into bytes with: the one atd.e.Charsets names by
 * a hidden string (blank here, so it fails loudly when first used).
 */
public final class TextEncoding {
    /**
     * A static final copy, read once when this class loads.
     */
    public static final Charset DEFAULT_CHARSET = atd.e.Charsets.charset;

    private TextEncoding() {
    }
}
