package atd.ai;

import java.security.GeneralSecurityException;
import java.security.PublicKey;

/** Checks a signature over data with a public key, for one signature algorithm. */
abstract class SignatureVerifier {

    public abstract String getIdentifier();

    /**
     * Signature comes before data; both are byte[], so a swap still compiles.
     */
    public abstract boolean verify(byte[] signature, byte[] data, PublicKey key) throws GeneralSecurityException;
}
