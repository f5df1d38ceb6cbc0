package atd.encoding;

import android.util.Base64;

import java.util.regex.Pattern;

import atd.error.ErrorCode;
import atd.exception.SdkException;
import atd.validation.ValidationError;

/** A value held in its base64url form (no padding), as the parts of a compact JWE are. */
public class Base64UrlValue {
    /**
     * The empty string also matches, and padding '=' is rejected.
     */
    private static final Pattern BASE64URL = Pattern.compile("[A-Za-z0-9_-]*");
    /**
     * The same alphabet the pattern accepts, with no padding and no line breaks, so text encoded
     * here passes the string constructor's check.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
    private String encoded;

    public Base64UrlValue(String encoded, ValidationError error) throws SdkException {
        if (encoded == null || !BASE64URL.matcher(encoded).matches()) {
            throw new SdkException(error.name(), ErrorCode.CRYPTO_FAILURE, null);
        }
        this.encoded = encoded;
    }

    public Base64UrlValue(byte[] bytes) {
        this.encoded = Base64.encodeToString(bytes, FLAGS);
    }

    public final String getEncoded() {
        return encoded;
    }

    /** Drops the value. */
    public void clear() {
        encoded = null;
    }
}
