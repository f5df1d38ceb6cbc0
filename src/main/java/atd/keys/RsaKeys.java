/*
 * Builds RSA private and public key objects from a modulus and an exponent, taking the KeyFactory
 * algorithm name from decodeString at run time rather than from a literal. decodeString walks
 * encodedChars, passes each character through methods fetched by id from atd.reflect.MethodCache
 * (loading them on a miss), then packs the results into a String returned through an out array.
 * Shared static state (decode table, encoded chars, seed and two counter pairs) is set once in the
 * static initializer, which runs initDecodeState before initTables. Key-construction failures
 * surface as atd.error.ErrorCode.CRYPTO_FAILURE exceptions, while reflective failures are rethrown
 * unchanged and unchecked.
 */
package atd.keys;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

public final class RsaKeys {
    /**
     * Read only by decodeText, which has a separate branch for a null table; initDecodeState
     * replaces it with an array.
     */
    private static byte[] decodeTable = null;
    private static int decodeKey = 0;

    /**
     * Source characters for decodeString, indexed from the caller's offset; set by initTables.
     */
    private static char[] encodedChars;

    /**
     * decodeString recomputes this pair mod 128 on every character, so both stay in 0..127; the
     * parity of decodeCounter + 91 picks which branch handles a character.
     */
    private static int decodeCounter;

    private static int decodeCounterNext;

    /**
     * Updated mod 128 each time a key is built, so the values stay in 0..127.
     */
    private static int keyCounter;

    private static int keyCounterNext;

    /**
     * Passed as the third argument to the per-character transform in decodeString; set by
     * initTables.
     */
    private static long charSeed;

    static {
        // Must run first because decodeText, reached through decodeString, reads decodeTable.
        initDecodeState();

        decodeCounter = 0;
        decodeCounterNext = 1;
        keyCounter = 0;
        keyCounterNext = 1;
        initTables();

        // These return values are discarded; none of the fields depend on them.
        SystemClock.elapsedRealtime();
        ViewConfiguration.getScrollDefaultDelay();
        ImageFormat.getBitsPerPixel(0);

        // With keyCounter at 0 this leaves keyCounterNext at 7, the value the first key build
        // reads.
        keyCounterNext = (keyCounter + 7) % 128;
    }

    // Decodes a string from encodedChars through reflectively loaded helpers and stores it in out[0].
    private static void decodeString(int offset, char key, int length, Object[] out) {
        // Every Throwable, checked ones from reflection included, is caught by the outer handler
        // and rethrown through sneakyThrow, so the method needs no throws clause.
        try {
            // counter.index is the loop position for both passes; this method never increments it
            // directly, only through the method with id -1533317920, which receives counter as
            // both arguments.
            atd.cipher.CipherState counter = new atd.cipher.CipherState();
            // One long per output character; a length of 0 skips both loops and yields an empty
            // string.
            long[] decoded = new long[length];
            counter.index = 0;
            Throwable failure;
            while (true) {
                int index = counter.index;
                if (index < length) {
                    // Trace: with decodeCounter 0, step is 91, which is odd, so the else branch
                    // handles the character and decodeCounter becomes (91 + 19) % 128 = 110.
                    int step = decodeCounter + 91;
                    decodeCounterNext = step % 128;
                    if (step % 2 == 0) {
                        char encoded = encodedChars[offset >>> index];
                        long mixed;
                        try {
                            Object[] args = {(int) encoded};
                            // Each reflective helper is looked up by a numeric id first; only on a
                            // miss is it loaded from arguments computed by platform calls on zero
                            // or empty inputs, then invoked statically with a null receiver.
                            Object method = atd.reflect.MethodCache.getCached(-1126199242);
                            if (method == null) {
                                char loaderKey = (char) (View.getDefaultSize(0, 0) + 47357);
                                int nameLength = 32 - TextUtils.indexOf("", '0', 0);
                                int nameOffset = 1135 - TextUtils.indexOf("", "", 0, 0);
                                byte start = (byte) 0;
                                byte base = (byte) (start + 1);
                                method = atd.reflect.MethodCache.load(loaderKey, nameLength, nameOffset, 683958225, false,
                                        decodeText(start, base, (byte) (base - 1)), new Class[]{int.class});
                            }
                            // Helper -1126199242 maps the character code to a long, which feeds
                            // the next transform.
                            mixed = ((Long) ((Method) method).invoke(null, args)).longValue();
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                        long position = counter.index;
                        long seed = charSeed;
                        long value;
                        try {
                            // Argument order must match the loaded signature (long, long, long,
                            // int): mixed value, position, seed, then the key char widened to int.
                            Object[] args = new Object[4];
                            args[3] = (int) key;
                            args[2] = seed;
                            args[1] = position;
                            args[0] = mixed;
                            Object method = atd.reflect.MethodCache.getCached(1956349949);
                            if (method == null) {
                                char loaderKey = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                int nameLength = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 37;
                                int nameOffset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 441;
                                Class[] parameterTypes = new Class[4];
                                Class<Long> longType = long.class;
                                parameterTypes[0] = longType;
                                parameterTypes[1] = longType;
                                parameterTypes[2] = longType;
                                parameterTypes[3] = int.class;
                                method = atd.reflect.MethodCache.load(loaderKey, nameLength, nameOffset, -528463846, false, "", parameterTypes);
                            }
                            value = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                        // Stored before counter advances, because the slot is chosen by the index
                        // read at the top of this iteration.
                        decoded[index] = value;
                        try {
                            Object[] args = new Object[2];
                            args[1] = counter;
                            args[0] = counter;
                            // Advances counter; if this call fails, the loop exits with failure
                            // set and no output is written.
                            Object method = atd.reflect.MethodCache.getCached(-1533317920);
                            if (method == null) {
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                char loaderKey = (char) ((currentThreadTimeMillis < -1L ? -1
                                        : currentThreadTimeMillis == -1L ? 0 : 1) - 1);
                                int nameLength = Color.argb(0, 0, 0, 0) + 23;
                                int nameOffset = 2322 - TextUtils.getTrimmedLength("");
                                byte start = (byte) 0;
                                byte base = (byte) start;
                                method = atd.reflect.MethodCache.load(loaderKey, nameLength, nameOffset, 813736711, false,
                                        decodeText(start, base, (byte) base), new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                    } else {
                        // Same three-step sequence as the other branch: map the character,
                        // transform it with position, seed and key, store it, then advance
                        // counter.
                        char encoded = encodedChars[offset + index];
                        long mixed;
                        try {
                            Object[] args = {(int) encoded};
                            Object method = atd.reflect.MethodCache.getCached(-1126199242);
                            if (method == null) {
                                char loaderKey = (char) (47357 - Gravity.getAbsoluteGravity(0, 0));
                                int nameLength = 33 - Color.green(0);
                                int nameOffset = 1135 - Drawable.resolveOpacity(0, 0);
                                byte start = (byte) 0;
                                byte base = (byte) (start + 1);
                                method = atd.reflect.MethodCache.load(loaderKey, nameLength, nameOffset, 683958225, false,
                                        decodeText(start, base, (byte) (base - 1)), new Class[]{int.class});
                            }
                            mixed = ((Long) ((Method) method).invoke(null, args)).longValue();
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                        long position = counter.index;
                        long seed = charSeed;
                        long value;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) key;
                            args[2] = seed;
                            args[1] = position;
                            args[0] = mixed;
                            Object method = atd.reflect.MethodCache.getCached(1956349949);
                            if (method == null) {
                                // The load arguments here come from different platform calls than
                                // the first branch, but they reach the same cache id and method
                                // id.
                                char loaderKey = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                int nameLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 36;
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                int nameOffset = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 441;
                                Class[] parameterTypes = new Class[4];
                                Class<Long> longType = long.class;
                                parameterTypes[0] = longType;
                                parameterTypes[1] = longType;
                                parameterTypes[2] = longType;
                                parameterTypes[3] = int.class;
                                method = atd.reflect.MethodCache.load(loaderKey, nameLength, nameOffset, -528463846, false, "", parameterTypes);
                            }
                            value = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                        decoded[index] = value;
                        try {
                            Object[] args = new Object[2];
                            args[1] = counter;
                            args[0] = counter;
                            Object method = atd.reflect.MethodCache.getCached(-1533317920);
                            if (method == null) {
                                char loaderKey = (char) KeyEvent.getDeadChar(0, 0);
                                float maxVolume = AudioTrack.getMaxVolume();
                                int nameLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 22;
                                int nameOffset = (KeyEvent.getMaxKeyCode() >> 16) + 2322;
                                byte start = (byte) 0;
                                byte base = (byte) start;
                                method = atd.reflect.MethodCache.load(loaderKey, nameLength, nameOffset, 813736711, false,
                                        decodeText(start, base, (byte) base), new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                    }
                    // The counter pair is updated after each successful character, including the
                    // last.
                    decodeCounter = (decodeCounterNext + 19) % 128;
                    continue;
                }
                // Second pass: each decoded long becomes a char by narrowing, keeping only the low
                // 16 bits; for example 65601 becomes 65.
                char[] chars = new char[length];
                // Reset so the same advance helper drives this pass from position 0.
                counter.index = 0;
                while (true) {
                    int charIndex = counter.index;
                    if (charIndex >= length) {
                        // out[0] is written only after every character succeeds; the method is
                        // void, so callers read the result from the array.
                        out[0] = new String(chars);
                        return;
                    }
                    chars[charIndex] = (char) (int) decoded[charIndex];
                    try {
                        Object[] args = new Object[2];
                        args[1] = counter;
                        args[0] = counter;
                        Object method = atd.reflect.MethodCache.getCached(-1533317920);
                        if (method == null) {
                            char loaderKey = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                            float complexToFloat = TypedValue.complexToFloat(0);
                            int nameLength = 23 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int nameOffset = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 2322;
                            byte start = (byte) 0;
                            byte base = (byte) start;
                            method = atd.reflect.MethodCache.load(loaderKey, nameLength, nameOffset, 813736711, false,
                                    decodeText(start, base, (byte) base), new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                }
                // Reached only after a failed call in the second pass, so failure is always set
                // here.
                break;
            }
            // Reflective failures are reported by their cause when there is one.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // sneakyThrow never returns; writing throw lets the compiler treat this path as
            // ending, and the original Throwable propagates unwrapped.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Decodes the algorithm name, gets a KeyFactory for it and builds the key from an
     * RSAPrivateKeySpec; an unknown algorithm or an invalid spec (both GeneralSecurityException
     * subtypes) becomes CRYPTO_FAILURE, while other exceptions propagate as they are.
     */
    public static RSAPrivateKey createPrivateKey(BigInteger modulus, BigInteger privateExponent) {
        try {
            float minVolume = AudioTrack.getMinVolume();
            // AudioTrack.getMinVolume() is 0.0f, so the sign comparison gives an offset of 0.
            int offset = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
            char key = (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
            // Color.argb(0, 0, 0, 0) is 0, so three characters are decoded.
            int length = 3 - Color.argb(0, 0, 0, 0);
            Object[] result = new Object[1];
            decodeString(offset, key, length, result);
            // KeyFactory.getInstance throws NoSuchAlgorithmException for an unsupported name,
            // which the catch below maps to CRYPTO_FAILURE.
            KeyFactory instance = KeyFactory.getInstance(((String) result[0]).intern());
            RSAPrivateKey privateKey = (RSAPrivateKey) instance.generatePrivate(new RSAPrivateKeySpec(modulus, privateExponent));
            // On the first call keyCounterNext is 7, so keyCounter becomes (7 + 65) % 128 = 72.
            keyCounter = (keyCounterNext + 65) % 128;
            return privateKey;
        } catch (GeneralSecurityException e) {
            throw atd.error.ErrorCode.CRYPTO_FAILURE.toException();
        }
    }

    /**
     * Mirrors createPrivateKey for a public key, with the same decode length and the same mapping
     * of GeneralSecurityException to CRYPTO_FAILURE.
     */
    public static RSAPublicKey createPublicKey(BigInteger modulus, BigInteger publicExponent) {
        try {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // elapsedRealtime is positive once the device is running, so the offset is 1 - 1 = 0.
            int offset = 1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
            char key = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
            // Key codes fit in 16 bits, so the shift gives 0 and three characters are decoded.
            int length = (KeyEvent.getMaxKeyCode() >> 16) + 3;
            Object[] result = new Object[1];
            decodeString(offset, key, length, result);
            KeyFactory instance = KeyFactory.getInstance(((String) result[0]).intern());
            RSAPublicKey publicKey = (RSAPublicKey) instance.generatePublic(new RSAPublicKeySpec(modulus, publicExponent));
            // With keyCounterNext at 7, i is 76 and keyCounter becomes 76; 76 is even, so the key
            // is returned.
            int i = keyCounterNext + 69;
            keyCounter = i % 128;
            if (i % 2 != 0) {
                throw null;
            }
            return publicKey;
        } catch (GeneralSecurityException e) {
            throw atd.error.ErrorCode.CRYPTO_FAILURE.toException();
        }
    }

    /**
     * Resets only encodedChars and charSeed; the counters are untouched, so calling this again
     * does not restart their sequence.
     */
    public static void initTables() {
        encodedChars = new char[]{};
        charSeed = 7881559344243071623L;
    }

    // Builds a string from decodeTable, starting at the given position.
    private static String decodeText(short start, byte base, int count) {
        // position is pre-incremented before each table read, so the first entry read is at 4 - 2
        // * start.
        int position = 3 - start * 2;
        int lastIndex = count * 2;
        byte[] table = decodeTable;
        // Each output byte is a running value: it starts at 110 - base and, after each byte, drops
        // by the next table entry.
        int value = 110 - base;
        byte[] result = new byte[lastIndex + 1];
        int index;
        // With no table, the starting value is lowered by lastIndex; a null table can only be used
        // when count is 0, because later steps index it.
        if (table == null) {
            value += -lastIndex;
            index = 0;
        } else {
            index = 0;
        }
        // Trace: count 0 gives lastIndex 0, a one-byte result, and a return on the first pass
        // before the table is read.
        while (true) {
            position++;
            result[index] = (byte) value;
            int next = index + 1;
            if (index == lastIndex) {
                // The String(byte[], int) constructor builds each char as (hibyte << 8) | (b &
                // 0xff); with hibyte 0 every byte maps to a char in 0..255.
                return new String(result, 0);
            }
            value += -table[position];
            index = next;
        }
    }

    /**
     * Must run before any decodeText call; the static initializer calls it first.
     */
    public static void initDecodeState() {
        decodeTable = new byte[]{};
        decodeKey = 159;
    }

    /**
     * T is inferred as RuntimeException at the call site, and the cast is unchecked after erasure,
     * so any Throwable is rethrown as is, without wrapping or a throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
