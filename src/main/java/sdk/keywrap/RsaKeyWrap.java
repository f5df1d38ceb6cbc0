package sdk.keywrap;

import com.adyen.threeds2.exception.SDKRuntimeException;

import java.security.interfaces.RSAPublicKey;

import atd.crypto.SplitSecretKey;

/**
 * A key wrap that encrypts the content key for an RSA public key.
 */
abstract class RsaKeyWrap extends KeyWrap {

    /**
     * Encrypts the content key so that the holder of the RSA key can recover it.
     */
    public abstract byte[] wrapKey(SplitSecretKey contentKey, RSAPublicKey key) throws SDKRuntimeException;
}
