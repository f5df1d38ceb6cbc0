package atd.jwe;

import atd.encoding.Base64UrlValue;

/** One part of a compact JWE, in its base64url form. */
public final class JweAuthenticationTag extends Base64UrlValue {
    public JweAuthenticationTag(String encoded) throws atd.exception.SdkException {
        // Null or non-base64url text throws with this error's name as the message.
        super(encoded, atd.validation.ValidationError.JWE_AUTHENTICATION_TAG_NOT_BASE64URL_ENCODED);
    }
}
