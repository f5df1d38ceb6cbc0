package sdk.derivation;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import atd.cipher.CipherState;
import atd.error.ErrorCode;
import atd.reflect.MethodCache;

import sdk.keys.DerivedKey;
import sdk.keys.KeyParameters;
import sdk.keysource.SourceKey;
import sdk.keyspec.KeySpec;
import sdk.keyspec.RawKeySpec;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Key derivation that uses the first 32 bytes of the raw key material.
 */
final class RawKeyDerivation extends KeyDerivation {
    private static byte[] nameBytes = null;
    private static int nameSeed;
    private static long cipherKey;

    static {
        initNameTable();
        initKey();
    }

    public RawKeyDerivation() {}

    /**
     * Decrypts an embedded string and stores the result in {@code out[0]}.
     */
    private static void decrypt(String encrypted, int offset, Object[] out) {
        try {
            char[] chars = encrypted != null ? encrypted.toCharArray() : null;
            CipherState cipher = new CipherState();
            char[] decoded = CipherState.prepare(cipherKey ^ 0x75186722ab8e153dL, chars, offset);
            // the first four chars are the seed, the rest is the payload
            cipher.position = 4;
            while (cipher.position < decoded.length) {
                int position = cipher.position;
                int dataIndex = cipher.dataIndex = position - 4;
                long mixed = decoded[position] ^ decoded[position % 4];
                try {
                    // the mixing and advancing steps are loaded reflectively and cached
                    Object mixMethod = MethodCache.getCached(-255990192);
                    if (mixMethod == null) {
                        char c = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 42894);
                        int length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 28;
                        int start = -16775383 - Color.rgb(0, 0, 0);
                        byte flag = (byte) (nameSeed & 1);
                        byte lengthFlag = (byte) (flag - 1);
                        mixMethod = MethodCache.load(c, length, start, 1688611255, false,
                                buildName(flag, lengthFlag, lengthFlag),
                                new Class[]{long.class, long.class, long.class});
                    }
                    decoded[position] = (Character) ((Method) mixMethod).invoke(null, mixed, (long) dataIndex,
                            cipherKey);

                    Object advanceMethod = MethodCache.getCached(-522305788);
                    if (advanceMethod == null) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        char c = (char) (48761 - Long.signum(uptimeMillis));
                        int length = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 30;
                        int start = (ViewConfiguration.getFadingEdgeLength() >> 16) + 2184;
                        advanceMethod = MethodCache.load(c, length, start, 1959129315, false,
                                buildName((byte) 0, (byte) 0, (byte) 0), new Class[]{Object.class, Object.class});
                    }
                    ((Method) advanceMethod).invoke(null, cipher, cipher);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            out[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void initKey() {
        cipherKey = -8504066339524829191L;
    }

    /**
     * Return the name of this derivation.
     *
     * @return the name of this derivation.
     */
    @Override
    public final String getName() {
        Object[] result = new Object[1];
        decrypt("", KeyEvent.keyCodeFromString(""), result);
        return ((String) result[0]).intern();
    }

    /**
     * Create a key from the first 32 bytes of the given material; shorter material fails with a
     * crypto failure.
     *
     * @param parameters the key parameters.
     * @param material the raw key material.
     * @return the created key.
     */
    @Override
    public final DerivedKey createKey(KeyParameters parameters, byte[] material) {
        parameters.validate();
        if (material.length < 32) throw ErrorCode.CRYPTO_FAILURE.toException();
        DerivedKey derivedKey = new DerivedKey(Arrays.copyOfRange(material, 0, 32), parameters);
        return derivedKey;
    }

    /**
     * Derive a key from the raw bytes of the given key spec.
     *
     * @param sourceKey the key providing the parameters.
     * @param spec the key spec, which must be a {@link RawKeySpec}.
     * @return the derived key.
     */
    @Override
    public final DerivedKey deriveKey(SourceKey sourceKey, KeySpec spec) {
        KeySpec.requireType(spec, RawKeySpec.class);
        return createKey(sourceKey.getParameters(), ((RawKeySpec) spec).getBytes());
    }

    /**
     * Builds a reflective member name from the name table.
     */
    private static String buildName(byte seedFlag, byte lengthFlag, short offset) {
        int index = offset * 4 + 4;
        byte[] source = nameBytes;
        int doubled = lengthFlag * 2;
        int value = seedFlag * 55 + 65;
        byte[] result = new byte[1 - doubled];
        int last = 0 - doubled;
        int position = -1;
        if (source == null) {
            value = index + last;
            index++;
        }
        while (true) {
            position++;
            result[position] = (byte) value;
            if (position == last) {
                return new String(result, 0);
            }
            value += source[index];
            index++;
        }
    }

    public static void initNameTable() {
        nameBytes = new byte[]{};
        nameSeed = 87;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
