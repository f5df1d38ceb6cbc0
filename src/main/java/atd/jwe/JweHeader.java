package atd.jwe;

import atd.encoding.Base64UrlValue;

/** One part of a compact JWE, in its base64url form. */
public final class JweHeader extends Base64UrlValue {
    public JweHeader(String encoded) throws atd.exception.SdkException {
        // Null or non-base64url text throws with this error's name as the message.
        super(encoded, atd.validation.ValidationError.JWE_HEADER_NOT_BASE64URL_ENCODED);
    }
}
