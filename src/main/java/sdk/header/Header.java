package sdk.header;

import atd.crypto.EncryptionMethod;

/**
 * The protected header of a JWE: the content encryption method it names.
 */
public interface Header {

    /**
     * The method whose content key this header calls for.
     */
    EncryptionMethod getContentKeySpec();
}
