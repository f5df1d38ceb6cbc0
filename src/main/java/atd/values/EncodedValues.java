/*
 * Rebuilds a text value from masked tables and wraps it in a one-element list. decodeValues
 * computes the arguments, and decodeBuffer resolves a length, start position and first char
 * through static methods fetched from MethodCache by integer id. decodeBuffer then forms each
 * later char as the previous char plus an unmasked table entry read backwards, adjusted by shift
 * and mask. The result is interned and passed through TextTransformer. Method names for loading
 * come from decryptString, and static counters are stepped modulo 128 as side effects.
 */
package atd.values;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewConfiguration;

import atd.cipher.CipherState;
import atd.reflect.MethodCache;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public final class EncodedValues {
    private static byte[] strings = null;
    private static int stringSeed = 0;
    /**
     * Every read XORs its entries with the long constant and narrows them to short, so only the
     * constant's low 16 bits matter.
     */
    private static short[] shortTable;
    /**
     * Passed to the first-char method in decodeBuffer.
     */
    private static int builderKey;
    /**
     * Passed to the length method. When narrowed to int after XOR with the constant, it is also
     * added to a length read from byteTable.
     */
    private static int lengthKey;
    /**
     * Supplies an offset term that, after XOR with the constant and narrowing to int, is added to
     * the start position and to shortTable lookups.
     */
    private static int offsetKey;
    /**
     * Masked bytes. Every read XORs an entry with the long constant and narrows it to byte, so
     * only the constant's lowest byte affects the value.
     */
    private static byte[] byteTable;
    private static int counterA;
    private static int counterB;
    private static int stateIndex;
    private static int stateStep;

    static {
        initStrings();
        counterA = 0;
        counterB = 1;
        stateIndex = 0;
        stateStep = 1;
        // Must follow initStrings because it resets the keys and tables that decodeBuffer reads.
        initIntKeys();
        TextUtils.getOffsetAfter("", 0);
        ViewConfiguration.getScrollBarSize();
        ViewConfiguration.getScrollDefaultDelay();
        ViewConfiguration.getEdgeSlop();
        ViewConfiguration.getWindowTouchSlop();
        stateStep = (stateIndex + 123) % 128;
    }

    /**
     * Sets the three keys and empties byteTable. Being public, calling it again resets them.
     */
    public static void initIntKeys() {
        offsetKey = -1907667805;
        lengthKey = 70060277;
        builderKey = -1095505959;
        byteTable = new byte[]{};
    }

    /**
     * Puts the decoded string in result[0]. shift is added to each table entry before the XOR with
     * mask. offset locates the entries, builderArg goes to the first-char method, and lengthArg
     * goes to the length method.
     */
    private static void decodeBuffer(short shift, int offset, int builderArg, byte mask, int lengthArg, Object[] result) {
        try {
            CipherState state = new CipherState();
            StringBuilder builder = new StringBuilder();
            int lengthKeyValue = lengthKey;
            Throwable error;
            decode: {
                int length;
                try {
                    Object[] args = new Object[2];
                    args[1] = lengthKeyValue;
                    args[0] = lengthArg;
                    // Resolves the char count from (lengthArg, lengthKey). A result of -1 means
                    // the count must be read from the tables instead.
                    Object method = MethodCache.lookup(-1365241712);
                    if (method == null) {
                        char loaderChar = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
                        int loaderOffset = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 37;
                        int loaderLength = 994 - ImageFormat.getBitsPerPixel(0);
                        byte zero = (byte) 0;
                        byte seed = (byte) (zero - 1);
                        String decrypted = decryptString(zero, seed, (byte) (seed + 1));
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = MethodCache.load(loaderChar, loaderOffset, loaderLength, 985390967, false, decrypted,
                                parameterTypes);
                    }
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    error = e;
                    break decode;
                }
                // Besides marking the table path, this flag is added to the start position below,
                // moving the first read one entry up.
                int lengthMissing;
                if (length == -1) {
                    lengthMissing = 1;
                } else {
                    lengthMissing = 0;
                }
                // Without a resolved length, it is read from the masked tables
                if (lengthMissing != 0) {
                    // The copy holds each byte passed through a single-int static method, while
                    // byteTable itself is left unchanged.
                    byte[] table = byteTable;
                    if (table != null) {
                        int parity = counterB + 11;
                        counterA = parity % 128;
                        int tableLength;
                        byte[] copy;
                        int index;
                        if (parity % 2 != 0) {
                            tableLength = table.length;
                            copy = new byte[tableLength];
                            index = 1;
                        } else {
                            tableLength = table.length;
                            copy = new byte[tableLength];
                            index = 0;
                        }
                        for (; index < tableLength; index++) {
                            byte value = table[index];
                            byte decodedByte;
                            try {
                                Object[] args = {(int) value};
                                Object method = MethodCache.lookup(-911273502);
                                if (method == null) {
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    method = MethodCache.load((char) (20414
                                            - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1)),
                                            36 - TextUtils.lastIndexOf("", '0', 0, 0),
                                            2739 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), 1572134405, false,
                                            "", new Class[]{int.class});
                                }
                                decodedByte = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break decode;
                            }
                            copy[index] = decodedByte;
                        }
                        table = copy;
                    }
                    // The same method id used for the length turns (offset, offsetKey) into an
                    // index. The length byte is taken from the unconverted byteTable and unmasked
                    // there.
                    if (table != null) {
                        byte[] rawTable = byteTable;
                        int offsetKeyValue = offsetKey;
                        int tableIndex;
                        try {
                            Object[] args = new Object[2];
                            args[1] = offsetKeyValue;
                            args[0] = offset;
                            Object method = MethodCache.lookup(-1365241712);
                            if (method == null) {
                                char loaderChar = (char) (Color.rgb(0, 0, 0) + 16777216);
                                int loaderOffset = TextUtils.indexOf("", '0', 0, 0) + 38;
                                int loaderLength = 995 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                byte zero = (byte) 0;
                                byte seed = (byte) (zero - 1);
                                String decrypted = decryptString(zero, seed, (byte) (seed + 1));
                                Class[] parameterTypes = new Class[2];
                                parameterTypes[1] = parameterTypes[0] = int.class;
                                method = MethodCache.load(loaderChar, loaderOffset, loaderLength, 985390967, false,
                                        decrypted, parameterTypes);
                            }
                            tableIndex = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break decode;
                        }
                        // The byte cast limits the length to -128..127. Any result of zero or less
                        // skips decoding and yields an empty string.
                        length = (byte) ((byte) (int) (rawTable[tableIndex] ^ 0xd9873c72042d0897L)
                                + (int) (lengthKey ^ 0xd9873c72042d0897L));
                    } else {
                        length = (short) ((short) (int) (shortTable[offset
                                + (int) (offsetKey ^ 0xd9873c72042d0897L)] ^ 0xd9873c72042d0897L)
                                + (int) (lengthKey ^ 0xd9873c72042d0897L));
                    }
                }
                // For example, offset 10, length 5, a key term of 0 and lengthMissing 0 give
                // position 13. Entries 13, 12, 11 and 10 then supply chars 2 to 5.
                if (length > 0) {
                    state.position = offset + length - 2
                            + (int) (offsetKey ^ 0xd9873c72042d0897L) + lengthMissing;
                    int builderKeyValue = builderKey;
                    Object appended;
                    try {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = builderKeyValue;
                        args[1] = builderArg;
                        args[0] = state;
                        // Produces the first char from state, builderArg, builderKey and builder.
                        // The returned object is used as a StringBuilder, and state.current is
                        // appended to it.
                        Object method = MethodCache.lookup(1965429724);
                        if (method == null) {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            char loaderChar = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                            int loaderOffset = 43 - Color.green(0);
                            float maxVolume = AudioTrack.getMaxVolume();
                            int loaderLength = 616 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                            byte one = (byte) 1;
                            byte seed = (byte) -one;
                            String decrypted = decryptString(one, seed, (byte) (seed + 1));
                            Class[] parameterTypes = new Class[4];
                            parameterTypes[0] = Object.class;
                            parameterTypes[2] = parameterTypes[1] = int.class;
                            parameterTypes[3] = Object.class;
                            method = MethodCache.load(loaderChar, loaderOffset, loaderLength, -516039621, false,
                                    decrypted, parameterTypes);
                        }
                        appended = ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break decode;
                    }
                    ((StringBuilder) appended).append(state.current);
                    // previous seeds the running sum, so the first table entry is added to the
                    // first char.
                    state.previous = state.current;
                    byte[] table = byteTable;
                    if (table != null) {
                        counterB = (counterA + 89) % 128;
                        int tableLength = table.length;
                        byte[] copy = new byte[tableLength];
                        unmask: while (true) {
                            for (int index = 0; index < tableLength; index++) {
                                int parity = counterA + 55;
                                counterB = parity % 128;
                                if (parity % 2 == 0) {
                                    copy[index] = (byte) (int) (table[index] ^ 0xd9873c72042d0897L);
                                    continue unmask;
                                }
                                copy[index] = (byte) (int) (table[index] ^ 0xd9873c72042d0897L);
                            }
                            table = copy;
                            break;
                        }
                    }
                    int count;
                    int useBytes;
                    // The byte path is chosen whenever byteTable is non-null. The loop then reads
                    // byteTable directly and unmasks each entry itself.
                    if (table != null) {
                        count = 1;
                        useBytes = 1;
                    } else {
                        useBytes = 0;
                        count = 1;
                    }
                    // Each char is the previous one plus the next masked table entry, read backwards
                    while (true) {
                        state.count = count;
                        if (state.count >= length) {
                            break;
                        }
                        if (useBytes != 0) {
                            // The post-decrement reads the current entry and then moves one down,
                            // so the table is walked from high index to low.
                            byte entry = (byte) (int) (byteTable[state.position--]
                                    ^ 0xd9873c72042d0897L);
                            // Narrowing happens before the XOR. For example, previous 'a' (97)
                            // with unmasked entry 2, shift 0 and mask 0 gives 99, which is 'c'.
                            // The char cast wraps modulo 65536.
                            state.current = (char) (state.previous + ((byte) (entry + shift) ^ mask));
                        } else {
                            short entry = (short) (int) (shortTable[state.position--]
                                    ^ 0xd9873c72042d0897L);
                            state.current = (char) (state.previous + ((short) (entry + shift) ^ mask));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        count = state.count + 1;
                    }
                }
                // The builder then holds length chars: one from the first-char method and length-1
                // from the loop.
                result[0] = builder.toString();
                return;
            }
            // This unwraps the InvocationTargetException from Method.invoke so callers see the
            // original exception.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Each argument is a platform call result combined with a constant. The list comes from
     * Arrays.asList, so it is fixed-size: set works, but add and remove throw.
     */
    public static List<String> decodeValues() {
        stateIndex = (stateStep + 61) % 128;
        short shift = (short) Gravity.getAbsoluteGravity(0, 0);
        int offset = TextUtils.indexOf("", "", 0) + 1973009356;
        int builderArg = 1163989255 - Drawable.resolveOpacity(0, 0);
        byte mask = (byte) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        int lengthArg = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 27;
        String[] strArr = new String[1];
        Object[] objArr = new Object[1];
        decodeBuffer(shift, offset, builderArg, mask, lengthArg, objArr);
        strArr[0] = decodeEntry(((String) objArr[0]).intern());
        List<String> asList = Arrays.asList(strArr);
        int parity = stateIndex + 111;
        stateStep = parity % 128;
        if (parity % 2 == 0) {
            throw null;
        }
        return asList;
    }

    /**
     * Passes the decoded text through TextTransformer.transform unchanged in shape, stepping both
     * counters modulo 128 around the call.
     */
    private static String decodeEntry(String str) {
        stateStep = (stateIndex + 117) % 128;
        String transformed = atd.text.TextTransformer.transform(str);
        stateIndex = (stateStep + 89) % 128;
        return transformed;
    }

    /**
     * Makes 1 - 3*lengthSeed bytes. The first byte is 121 - offsetSeed*4, and each later byte
     * subtracts the next table byte, reading from positionSeed + 5. All calls here pass lengthSeed
     * 0, so one byte results and the table is never read.
     */
    private static String decryptString(int offsetSeed, int positionSeed, short lengthSeed) {
        int scaled = lengthSeed * 3;
        byte[] table = strings;
        int position = positionSeed + 4;
        int value = 121 - offsetSeed * 4;
        // lengthSeed must not be positive. A value of 1 would give size -2 and a
        // NegativeArraySizeException.
        byte[] output = new byte[1 - scaled];
        int lastIndex = 0 - scaled;
        int index;
        if (table == null) {
            value = -value + lastIndex;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            position++;
            output[index] = (byte) value;
            if (index == lastIndex) {
                // The high byte 0 maps each byte to the char with the same low 8 bits.
                return new String(output, 0);
            }
            byte delta = table[position];
            index++;
            value = -delta + value;
        }
    }

    /**
     * Runs first in the static initializer. A later call resets the table and seed.
     */
    public static void initStrings() {
        strings = new byte[]{};
        stringSeed = 62;
    }

    /**
     * The erased cast lets checked throwables escape undeclared, so callers write throw
     * rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
