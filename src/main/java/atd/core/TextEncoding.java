package atd.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset the 3-D Secure fragments turn text into bytes with. */
public final class TextEncoding {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    private TextEncoding() {
    }
}
