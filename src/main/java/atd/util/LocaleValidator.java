/*
 * Checks a locale string and throws an InvalidInputException from InputError.LOCALE when the
 * string does not yield a complete Locale. validateLocale passes the string to parseLocale, which
 * splits it on a separator produced by decodeString and builds a Locale from the parts;
 * isLocaleComplete then tests that Locale. decodeString gets its helper methods from
 * atd.reflect.MethodCache and, on a cache miss, resolves them with names built by decryptName. It
 * then rewrites character pairs using the key table set by initKeyChars. The static counters
 * stateA to stateD are shared by every method, and each method rewrites them modulo 128.
 */
package atd.util;


import atd.cipher.CipherState;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import atd.cipher.CipherState;

import com.adyen.threeds2.exception.InvalidInputException;

import java.lang.reflect.Method;
import java.util.Locale;

public final class LocaleValidator {
    /**
     * Source bytes that decryptName reads while building method names; initEncodedBytes sets them.
     */
    private static byte[] encodedBytes = null;
    private static int unusedCode = 0;
    /**
     * Passed through the cached int-to-Character method to produce the width, which is the row
     * length of the key grid in decodeString.
     */
    private static char lastChar;
    /**
     * Key grid read row by row: a cell at row r and column c is at index r * width + c. Each char
     * is mapped through the cached method before it is used.
     */
    private static char[] keyChars;
    /**
     * stateA to stateD hold values in 0..127, because every update ends in % 128.
     */
    private static int stateA;
    private static int stateB;
    private static int stateC;
    private static int stateD;

    static {
        // initEncodedBytes and initKeyChars must run here, before any call to decodeString, which
        // reads keyChars and lastChar and resolves names from encodedBytes.
        initEncodedBytes();
        stateA = 0;
        stateB = 1;
        stateC = 0;
        stateD = 1;
        initKeyChars();
        KeyEvent.keyCodeFromString("");
        ExpandableListView.getPackedPositionGroup(0L);
        // stateC is 0 at this point, so stateD becomes (0 + 87) % 128 = 87.
        stateD = (stateC + 87) % 128;
    }

    // Splits a locale string into language, country and variant.
    private static Locale parseLocale(String locale) {
        int stateD1 = stateD;
        int next = stateD1 + 39;
        stateC = next % 128;
        if (next % 2 != 0) {
            int i = 97 / 0;
        }
        // A null string yields a null Locale, and isLocaleComplete treats a null Locale as
        // incomplete.
        if (locale == null) {
            stateD1 += 121;
            stateC = stateD1 % 128;
            if (stateD1 % 2 != 0) {
                int i = 89 / 0;
            }
            return null;
        }
        float minVolume = AudioTrack.getMinVolume();
        // getMinVolume returns 0.0f, so the comparison gives 0 and the separator length is 1.
        int separatorLength = (minVolume > 0.0f ? 1 : (minVolume == 0.0f ? 0 : -1)) + 1;
        // For any touch slop below 256 the shift gives 0, so the offset is 49.
        byte separatorOffset = (byte) ((ViewConfiguration.getTouchSlop() >> 8) + 49);
        Object[] separator = new Object[1];
        decodeString("", separatorLength, separatorOffset, separator);
        // split treats the separator as a regular expression and drops trailing empty strings, so
        // a trailing separator adds no empty part.
        String[] parts = locale.split(((String) separator[0]).intern());
        int length = parts.length;
        // One part becomes the language. Two parts become language and country, and three add a
        // variant. Any other count returns null.
        if (length != 1) {
            if (length != 2) {
                if (length != 3) {
                    return null;
                }
                return new Locale(parts[0], parts[1], parts[2]);
            }
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0]);
    }

    // Decodes an obfuscated string of the given length into result[0].
    private static void decodeString(String encoded, int length, byte offset, Object[] result) {
        try {
            // A null string stays null. A non-null string is copied to a char array that the pair
            // loop reads.
            char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            CipherState state = new CipherState();
            char[] key = keyChars;
            Throwable failure;
            decode: {
                // When a key table is set, each key char is replaced by the result of the cached
                // method with id 1124581029. It is resolved through MethodCache.resolve when the
                // cache returns null.
                if (key != null) {
                    stateA = (stateB + 87) % 128;
                    int keyLength = key.length;
                    char[] decodedKey = new char[keyLength];
                    for (int i = 0; i < keyLength; i++) {
                        char keyChar = key[i];
                        char mapped;
                        try {
                            Object[] args = {(int) keyChar};
                            Object method = atd.reflect.MethodCache.get(1124581029);
                            if (method == null) {
                                char lookupChar = (char) (KeyEvent.getDeadChar(0, 0) + 9933);
                                int lookupLength = 28 - (ViewConfiguration.getTouchSlop() >> 8);
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                int lookupOffset = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 967;
                                byte nameStart = (byte) 0;
                                byte nameShift = (byte) nameStart;
                                method = atd.reflect.MethodCache.resolve(lookupChar, lookupLength, lookupOffset,
                                        -686001854, false, decryptName(nameStart, nameShift, (byte) nameShift),
                                        new Class[]{int.class});
                            }
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            // Any throwable from lookup or invocation leaves the labelled block
                            // and reaches the unwrapping code after it.
                            failure = e;
                            break decode;
                        }
                        decodedKey[i] = mapped;
                    }
                    key = decodedKey;
                }
                char width;
                try {
                    // The same cached method turns lastChar into width, which sets how indexes map
                    // to the rows and columns of the key grid.
                    Object[] args = {(int) lastChar};
                    Object method = atd.reflect.MethodCache.get(1124581029);
                    if (method == null) {
                        char lookupChar = (char) (9933 - (ViewConfiguration.getLongPressTimeout() >> 16));
                        int lookupLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 28;
                        int lookupOffset = 967 - TextUtils.getTrimmedLength("");
                        byte nameStart = (byte) 0;
                        byte nameShift = (byte) nameStart;
                        method = atd.reflect.MethodCache.resolve(lookupChar, lookupLength, lookupOffset, -686001854,
                                false, decryptName(nameStart, nameShift, (byte) nameShift), new Class[]{int.class});
                    }
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                char[] output = new char[length];
                int pairLength;
                // For an odd length the last char is handled alone by subtracting offset, and the
                // pairs cover the rest. For length 5, pairLength is 4, output[4] = input[4] -
                // offset, and the pairs are (0,1) and (2,3).
                if (length % 2 != 0) {
                    stateA = (stateB + 15) % 128;
                    pairLength = length - 1;
                    output[pairLength] = (char) (input[pairLength] - offset);
                } else {
                    pairLength = length;
                }
                if (pairLength > 1) {
                    stateB = (stateA + 95) % 128;
                    int index = 0;
                    while (true) {
                        // The shared CipherState holds the current index and both chars; it is
                        // passed to the helper methods. After each call the row and column fields
                        // are read from it.
                        state.index = index;
                        int current = state.index;
                        if (current >= pairLength) {
                            break;
                        }
                        char firstChar = input[current];
                        state.first = firstChar;
                        char secondChar = input[current + 1];
                        state.second = secondChar;
                        // Two identical chars skip any lookup, and both are shifted down by
                        // offset.
                        if (firstChar == secondChar) {
                            output[current] = (char) (firstChar - offset);
                            output[current + 1] = (char) (secondChar - offset);
                            stateA = (stateB + 31) % 128;
                        } else {
                            int otherColumn;
                            try {
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) width;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) width;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) width;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) width;
                                args[1] = state;
                                args[0] = state;
                                Object method = atd.reflect.MethodCache.get(-555558147);
                                if (method == null) {
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    char lookupChar = (char) ((elapsedCpuTime < 0L ? -1
                                            : elapsedCpuTime == 0L ? 0 : 1) + 32860);
                                    int lookupLength = AndroidCharacter.getMirror('0') - 20;
                                    int lookupOffset = 2271 - TextUtils.getOffsetAfter("", 0);
                                    byte nameStart = (byte) 0;
                                    byte nameShift = (byte) nameStart;
                                    String name = decryptName(nameStart, nameShift, (byte) (nameShift + 1));
                                    Class[] parameterTypes = new Class[13];
                                    parameterTypes[0] = Object.class;
                                    parameterTypes[1] = Object.class;
                                    Class<Integer> intType = int.class;
                                    parameterTypes[2] = intType;
                                    parameterTypes[3] = Object.class;
                                    parameterTypes[4] = Object.class;
                                    parameterTypes[5] = intType;
                                    parameterTypes[6] = Object.class;
                                    parameterTypes[7] = Object.class;
                                    parameterTypes[8] = intType;
                                    parameterTypes[9] = Object.class;
                                    parameterTypes[10] = Object.class;
                                    parameterTypes[11] = intType;
                                    parameterTypes[12] = Object.class;
                                    method = atd.reflect.MethodCache.resolve(lookupChar, lookupLength, lookupOffset,
                                            1257837850, false, name, parameterTypes);
                                }
                                // The helper's result is compared with state.firstColumn to choose
                                // between the same-column case and the others.
                                otherColumn = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            int firstColumn = state.firstColumn;
                            // Same column: a second helper returns the key index of the first
                            // output char. The second char comes from secondRow and the shared
                            // column.
                            if (otherColumn == firstColumn) {
                                stateB = (stateA + 73) % 128;
                                int keyIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) width;
                                    args[8] = state;
                                    args[7] = (int) width;
                                    args[6] = (int) width;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) width;
                                    args[2] = (int) width;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = atd.reflect.MethodCache.get(-109309472);
                                    if (method == null) {
                                        char lookupChar = (char) (ImageFormat.getBitsPerPixel(0) + 45583);
                                        int lookupLength = TextUtils.getOffsetAfter("", 0) + 24;
                                        int lookupOffset = KeyEvent.getDeadChar(0, 0) + 242;
                                        Class[] parameterTypes = new Class[11];
                                        parameterTypes[0] = Object.class;
                                        parameterTypes[1] = Object.class;
                                        Class<Integer> intType = int.class;
                                        parameterTypes[2] = intType;
                                        parameterTypes[3] = intType;
                                        parameterTypes[4] = Object.class;
                                        parameterTypes[5] = Object.class;
                                        parameterTypes[6] = intType;
                                        parameterTypes[7] = intType;
                                        parameterTypes[8] = Object.class;
                                        parameterTypes[9] = intType;
                                        parameterTypes[10] = Object.class;
                                        method = atd.reflect.MethodCache.resolve(lookupChar, lookupLength,
                                                lookupOffset, 1835523591, false, "", parameterTypes);
                                    }
                                    keyIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decode;
                                }
                                int secondIndex = state.secondRow * width + state.firstColumn;
                                int target = state.index;
                                output[target] = key[keyIndex];
                                output[target + 1] = key[secondIndex];
                            } else {
                                // Otherwise the choice depends on whether both chars lie in the
                                // same row of the grid.
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                if (firstRow == secondRow) {
                                    // Same row: both columns are replaced by the values of a_2.c
                                    // and stored back in state. Both output chars are then read
                                    // from their own rows at those new columns.
                                    int secondColumn = state.secondColumn = androidx.concurrent.futures.a_2.c(
                                            state.secondColumn, width, 1, width);
                                    int shiftedColumn = state.firstColumn = androidx.concurrent.futures.a_2.c(
                                            firstColumn, width, 1, width);
                                    int target = state.index;
                                    output[target] = key[firstRow * width + secondColumn];
                                    output[target + 1] = key[secondRow * width + shiftedColumn];
                                } else {
                                    // Different rows and columns: each output char is read at its
                                    // own row and column.
                                    int secondIndex = secondRow * width + state.secondColumn;
                                    int target = state.index;
                                    output[target] = key[firstRow * width + firstColumn];
                                    output[target + 1] = key[secondIndex];
                                }
                            }
                        }
                        // The index moves forward by two, and the loop ends once it reaches
                        // pairLength, so an odd trailing char is never treated as part of a pair.
                        index = state.index + 2;
                    }
                }
                // Every output char is XORed with the same constant, including an odd trailing
                // char, before the string is built.
                for (int i = 0; i < length; i++) {
                    output[i] = (char) (output[i] ^ 13722);
                }
                result[0] = new String(output);
                return;
            }
            // Method.invoke wraps exceptions thrown by the target in an InvocationTargetException.
            // The cause, if any, is rethrown so the caller sees the underlying throwable.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow lets checked throwables escape even though this method declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * Public entry point: parses the string and throws the exception from InputError.LOCALE when
     * isLocaleComplete rejects the result.
     */
    public static void validateLocale(String locale) throws InvalidInputException {
        if (locale == null) {
            int i = stateD;
            int current = stateD;
            stateC = (i + 117) % 128;
            int branch = (current % 2 != 0 ? '0' : 'N') != '0' ? 0 : 1;
            if (branch == 0) {
                throw null;
            }
            return;
        }
        // The ternary picks 1 when the Locale is incomplete and 16 otherwise. So the exception
        // path runs only for an incomplete or null Locale.
        if ((!isLocaleComplete(parseLocale(locale)) ? (char) 1 : 16) != 16) {
            int counter = stateC;
            stateD = (counter + 95) % 128;
            if ((counter % 2 != 0 ? 'E' : 29) != 29) {
                atd.error.InputError.LOCALE.toException();
                throw null;
            }
            throw atd.error.InputError.LOCALE.toException();
        }
    }

    /**
     * Sets the one-char key table and lastChar that decodeString reads. The static initializer
     * calls it, and calling it again resets both values.
     */
    public static void initKeyChars() {
        keyChars = new char[]{'\u435a'};
        lastChar = '\u769e';
    }

    /**
     * Returns true only when the Locale is non-null, both getLanguage and getCountry are non-null,
     * and stateD + 33 is even. stateC and stateD are updated along the way.
     */
    private static boolean isLocaleComplete(Locale locale) {
        int counter = (stateD + 31) % 128;
        stateC = counter;
        boolean complete = false;
        if (locale != null) {
            counter += 3;
            stateD = counter % 128;
            if (locale.getLanguage() != null && locale.getCountry() != null) {
                int next = stateD + 33;
                stateC = next % 128;
                if (next % 2 == 0) {
                    complete = true;
                }
            }
        }
        return complete;
    }

    // Builds the name of a reflectively resolved method from encodedBytes.
    private static String decryptName(byte start, short shift, byte base) {
        byte[] source = encodedBytes;
        int doubled = start * 2;
        int position = 4 - (shift * 2);
        int value = base + 99;
        byte[] name = new byte[1 - doubled];
        int last = 0 - doubled;
        int index = -1;
        // Without source bytes the read position and starting value are both adjusted.
        if (source == null) {
            position++;
            value += -last;
        }
        while (true) {
            index++;
            name[index] = (byte) value;
            if (index == last) {
                // The String(byte[], int) constructor uses 0 as the high byte of each char, so
                // each byte becomes one char.
                return new String(name, 0);
            }
            value += -source[position];
            position++;
        }
    }

    /**
     * Sets the byte source read by decryptName; the static initializer calls it before
     * initKeyChars.
     */
    public static void initEncodedBytes() {
        encodedBytes = new byte[]{};
        unusedCode = 88;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so checked throwables pass through. Because the return type
        // is RuntimeException, callers can write throw rethrow(e) to end a branch.
        throw (T) thrown;
    }
}
