package atd.crypto;

/** A JWE content encryption method: its name, key and block sizes and the JCA names it uses. */
public abstract class EncryptionMethod {

    /**
     * Subclasses supply every value; this class holds no state of its own.
     */
    public abstract String getName();

    public abstract int getKeyBitLength();

    public abstract int getIvLength();

    public abstract int getTagLength();

    public abstract String getKeyAlgorithm();

    public abstract String getFirstHalfAlgorithm();

    public abstract String getTransformation();
}
