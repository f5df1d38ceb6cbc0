/*
 * Wraps a JWE initialization vector as a Base64URL value, built either from encoded text, which is
 * checked, or from raw bytes.
 */
package atd.jwe;

import atd.encoding.Base64UrlValue;

public final class JweInitializationVector extends Base64UrlValue {
    public JweInitializationVector(String encryptedMessage) throws atd.exception.SdkException {
        super(encryptedMessage, atd.validation.ValidationError.JWE_INITIALIZATION_VECTOR_NOT_BASE64URL_ENCODED);
    }

    public JweInitializationVector(byte[] bytes) {
        super(bytes);
    }
}
