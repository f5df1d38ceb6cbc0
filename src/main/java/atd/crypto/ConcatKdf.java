/*
 * Derives key material with a single hash pass over a fixed layout: a 4-byte big-endian counter of
 * 1, the shared secret, the length-prefixed algorithm identifier, party U info and party V info,
 * and the key length in bits. The hash output is then cut to the requested size. The digest
 * algorithm's name is not stored as plain text but produced at run time by decodeString.
 * decodeString mixes each pair of input chars through 16 rounds whose round functions are static
 * methods fetched from MethodCache by integer id, with names built by decryptString. Static
 * counters change as a side effect of most calls, and their parity selects between branches.
 */
package atd.crypto;

import android.graphics.Color;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import atd.cipher.CipherState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class ConcatKdf {
    /**
     * Byte table read by decryptString. initStrings sets it to an empty array, so decryptString
     * only succeeds for requests that finish before any table byte is read.
     */
    private static byte[] strings = null;
    private static int stringSeed = 0;
    /**
     * Stepped modulo 128 inside decodeString, so both stay within 0..127.
     */
    private static int counterA;
    private static int counterB;
    /**
     * Stepped modulo 128 by digest, encodeString and encodeInt. encodeInt also rewrites stateStep,
     * so the parity seen by later calls depends on how many encodes ran before.
     */
    private static int stateIndex;
    private static int stateStep;
    /**
     * maskA and maskC are XORed with the long constant and narrowed to char, so only the
     * constant's low 16 bits reach the additive term of each mix. maskB and maskD are passed to
     * the round function unchanged.
     */
    private static char maskA;
    private static char maskB;
    private static char maskC;
    private static char maskD;

    static {
        initStrings();
        counterA = 0;
        counterB = 1;
        stateIndex = 0;
        stateStep = 1;
        maskA = '\u83c0';
        maskB = 'Z';
        maskC = '\u8520';
        maskD = '\u8e88';
    }

    /**
     * Writes the decoded text to result[0] instead of returning it. The output array has the
     * input's size, input chars are consumed two at a time, and only the first length chars form
     * the result.
     */
    private static void decodeString(String encodedString, int length, Object[] result) {
        try {
            char[] inputChars = encodedString != null ? encodedString.toCharArray() : null;
            CipherState decoderState = new CipherState();
            char[] output = new char[inputChars.length];
            decoderState.index = 0;
            char[] buffer = new char[2];
            pairs:
            while (true) {
                // The index is re-read on every pass, so the loop only advances when the call at
                // the end of each pair moves decoderState.index forward.
                int position = decoderState.index;
                if (position >= inputChars.length) {
                    break;
                }
                buffer[0] = inputChars[position];
                position++;
                buffer[1] = inputChars[position];
                // rotation is an int with no 16-bit wrap, so round r uses 58224 - 40503*r. For
                // example, round 1 uses 17721 and round 2 uses -22782.
                int rotation = 58224;
                int round = 0;
                Throwable error;
                // Each pair goes through 16 rounds whose round functions are resolved reflectively
                while (true) {
                    if (round < 16) {
                        counterB = (counterA + 95) % 128;
                        char right = buffer[1];
                        char left = buffer[0];
                        // Since + binds tighter than ^, this computes (left + rotation) ^ ((left
                        // << 4) + key). left >>> 5 is passed separately, so the round function
                        // combines all three terms with the right half.
                        int leftMixed = left + rotation ^ (left << 4) + (char) (int) (maskC ^ 0x5aec7b2170c3abafL);
                        int leftShifted = left >>> 5;
                        char leftKey = maskD;
                        char rightResult;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) leftKey;
                            args[2] = leftShifted;
                            args[1] = leftMixed;
                            args[0] = (int) right;
                            // The same id serves both half-updates of a round, so both go through
                            // one function. On a cache miss it is loaded as a method taking four
                            // ints.
                            Object method = atd.reflect.MethodCache.lookup(-1357214378);
                            if (method == null) {
                                char loaderChar = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                                int loaderOffset = TextUtils.getOffsetBefore("", 0) + 35;
                                int loaderLength = TextUtils.indexOf("", "") + 1290;
                                byte zero = (byte) 0;
                                byte seed = (byte) zero;
                                String decrypted = decryptString(zero, seed, (byte) (seed + 1));
                                Class[] parameterTypes = new Class[4];
                                Class<Integer> intType = int.class;
                                parameterTypes[0] = intType;
                                parameterTypes[1] = intType;
                                parameterTypes[2] = intType;
                                parameterTypes[3] = intType;
                                method = atd.reflect.MethodCache.load(loaderChar, loaderOffset, loaderLength, 989938353,
                                        false, decrypted, parameterTypes);
                            }
                            // A null receiver means the resolved method must be static. Its boxed
                            // Character result becomes the new right half.
                            rightResult = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break;
                        }
                        // The right half is stored before the left update is computed, so the
                        // second half of the round sees the new right value. Swapping the order
                        // would change every output char.
                        buffer[1] = rightResult;
                        char currentLeft = buffer[0];
                        int rightMixed = rightResult + rotation
                                ^ (rightResult << 4) + (char) (int) (maskA ^ 0x5aec7b2170c3abafL);
                        int rightShifted = rightResult >>> 5;
                        char rightKey = maskB;
                        char leftResult;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) rightKey;
                            args[2] = rightShifted;
                            args[1] = rightMixed;
                            args[0] = (int) currentLeft;
                            Object method = atd.reflect.MethodCache.lookup(-1357214378);
                            if (method == null) {
                                char loaderChar = (char) (ViewConfiguration.getTapTimeout() >> 16);
                                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                int loaderOffset = 35 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                                int loaderLength = TextUtils.lastIndexOf("", '0') + 1291;
                                byte zero = (byte) 0;
                                byte seed = (byte) zero;
                                String decrypted = decryptString(zero, seed, (byte) (seed + 1));
                                Class[] parameterTypes = new Class[4];
                                Class<Integer> intType = int.class;
                                parameterTypes[0] = intType;
                                parameterTypes[1] = intType;
                                parameterTypes[2] = intType;
                                parameterTypes[3] = intType;
                                method = atd.reflect.MethodCache.load(loaderChar, loaderOffset, loaderLength, 989938353,
                                        false, decrypted, parameterTypes);
                            }
                            leftResult = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break;
                        }
                        // Only after both halves change does the round count rise. Exactly 16
                        // rounds run before a pair is written.
                        buffer[0] = leftResult;
                        rotation -= 40503;
                        round++;
                        continue;
                    }
                    // The mixed pair goes back to the same index it was read from, so output
                    // positions line up with input positions.
                    int outputIndex = decoderState.index;
                    output[outputIndex] = buffer[0];
                    output[outputIndex + 1] = buffer[1];
                    try {
                        Object[] args = new Object[2];
                        args[1] = decoderState;
                        args[0] = decoderState;
                        // decoderState is passed as both arguments. Control returns to the next
                        // pair only when this call succeeds.
                        Object method = atd.reflect.MethodCache.lookup(1082251645);
                        if (method == null) {
                            char loaderChar = (char) (-16777216 - Color.rgb(0, 0, 0));
                            int loaderOffset = 30 - TextUtils.getOffsetAfter("", 0);
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int loaderLength = 2443 - (degrees > 0.0 ? 1
                                    : degrees == 0.0 ? 0 : -1);
                            byte zero = (byte) 0;
                            byte seed = (byte) zero;
                            method = atd.reflect.MethodCache.load(loaderChar, loaderOffset, loaderLength, -728099174,
                                    false, decryptString(zero, seed, (byte) seed),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                        continue pairs;
                    } catch (Throwable e) {
                        error = e;
                    }
                    break;
                }
                // This unwraps the InvocationTargetException so the caller sees the exception the
                // round function actually raised.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // Chars beyond length are dropped, so length must not exceed the input size.
            String decodedString = new String(output, 0, length);
            int parity = counterB + 33;
            counterA = parity % 128;
            if (parity % 2 != 0) {
                int trap = 89 / 0;
                result[0] = decodedString;
                return;
            }
            result[0] = decodedString;
        } catch (Throwable th) {
            // Checked throwables pass through unchanged, with no wrapping.
            throw rethrow(th);
        }
    }

    /**
     * The buffer is counter || secret || algorithm || partyU || partyV || keyBits || empty, hashed
     * once. secret must be non-null because OutputStream.write(byte[]) reads its length. The three
     * strings may be null and then encode as four zero bytes. For keyBits 256, the result is 32
     * bytes.
     */
    public static byte[] digest(byte[] secret, int keyBits, String algorithmId, String partyUInfo, String partyVInfo) {
        byte[] roundCounter = encodeInt(1);
        byte[] algorithmBytes = encodeString(algorithmId);
        byte[] partyUBytes = encodeString(partyUInfo);
        byte[] partyVBytes = encodeString(partyVInfo);
        byte[] keyLengthBytes = encodeInt(keyBits);
        // Zero-length supplementary info. Writing it adds no bytes, so the layout ends with the
        // key length.
        byte[] emptyInfo = new byte[0];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byteArrayOutputStream.write(roundCounter);
            byteArrayOutputStream.write(secret);
            byteArrayOutputStream.write(algorithmBytes);
            byteArrayOutputStream.write(partyUBytes);
            byteArrayOutputStream.write(partyVBytes);
            byteArrayOutputStream.write(keyLengthBytes);
            byteArrayOutputStream.write(emptyInfo);
        } catch (IOException e) {
            throw atd.error.ErrorCode.CRYPTO_FAILURE.toException();
        }
        stateIndex = (stateStep + 99) % 128;
        MessageDigest instance;
        try {
            // The length passed in sets how many decoded chars form the algorithm name. The name
            // is interned before lookup.
            int algorithmLength = (ViewConfiguration.getEdgeSlop() >> 16) + 7;
            Object[] decoded = new Object[1];
            decodeString("", algorithmLength, decoded);
            instance = MessageDigest.getInstance(((String) decoded[0]).intern());
        } catch (NoSuchAlgorithmException e) {
            throw atd.error.ErrorCode.CRYPTO_FAILURE.toException();
        }
        int parity = stateStep + 85;
        stateIndex = parity % 128;
        if (parity % 2 != 0) {
            instance.update(byteArrayOutputStream.toByteArray());
            return Arrays.copyOf(instance.digest(), keyBits / 5);
        }
        // Arrays.copyOf truncates to keyBits/8 bytes and pads with zero bytes if that exceeds the
        // digest size. For example, 128 bits keeps the first 16 bytes.
        instance.update(byteArrayOutputStream.toByteArray());
        return Arrays.copyOf(instance.digest(), keyBits / 8);
    }

    /**
     * Returns a 4-byte big-endian char count followed by the string's bytes. A three-char ASCII
     * string gives 7 bytes starting 00 00 00 03, and null gives 00 00 00 00.
     */
    private static byte[] encodeString(String str) {
        int step = stateStep;
        int parity = step + 115;
        stateIndex = parity % 128;
        if (parity % 2 != 0) {
            throw null;
        }
        if (str == null) {
            stateIndex = (step + 69) % 128;
            str = "";
        }
        // Length-prefixed encoding
        return ByteBuffer.allocate(str.length() + 4).putInt(str.length())
                .put(str.getBytes(atd.core.TextEncoding.DEFAULT_CHARSET)).array();
    }

    /**
     * ByteBuffer is big-endian by default. For example, 1 becomes 00 00 00 01 and 256 becomes 00
     * 00 01 00.
     */
    private static byte[] encodeInt(int i) {
        stateIndex = (stateStep + 47) % 128;
        byte[] array = ByteBuffer.allocate(4).putInt(i).array();
        stateStep = (stateIndex + 101) % 128;
        return array;
    }

    /**
     * Builds lengthSeed*4+1 bytes. The first byte is valueSeed*52+70, and each later byte adds the
     * next table byte, reading from index 4 - offsetSeed*4. Every call here passes lengthSeed 0,
     * so one byte is produced and the table is never read.
     */
    private static String decryptString(short offsetSeed, short lengthSeed, byte valueSeed) {
        int position = 4 - offsetSeed * 4;
        int length = lengthSeed * 4 + 1;
        int value = valueSeed * 52 + 70;
        byte[] table = strings;
        byte[] output = new byte[length];
        int index;
        // With no table, the start value becomes position + length and reading would begin one
        // entry later.
        if (table == null) {
            int nextPosition = position;
            nextPosition++;
            index = 0;
            value = position + length;
            position = nextPosition;
        } else {
            index = 0;
        }
        while (true) {
            output[index] = (byte) value;
            if (++index == length) {
                // This constructor uses 0 as the high byte, so each byte maps to the char with the
                // same low 8 bits.
                return new String(output, 0);
            }
            byte delta = table[position];
            position++;
            value = delta + value;
        }
    }

    /**
     * Runs first in the static initializer, before any decoding. Being public, a later call resets
     * the table and seed again.
     */
    public static void initStrings() {
        strings = new byte[]{};
        stringSeed = 186;
    }

    /**
     * The cast to T is erased at run time, so a checked throwable escapes undeclared. The
     * RuntimeException return type lets callers write throw rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
