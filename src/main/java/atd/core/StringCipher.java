/*
 * Builds strings at run time from static tables and uses them to reach platform classes and
 * methods by reflection. decryptInto and transformChars each put a string in the first slot of an
 * Object[] passed in by the caller. decryptInto rebuilds text as running character deltas read
 * backwards from shortTable or byteTable, while transformChars slices charTable and then
 * substitutes, rotates, reverses and shifts the slice. Helper methods for both are fetched from
 * atd.reflect.MethodCache by integer id and are created there when absent. buildContextObjects
 * chains these strings into reflective calls on a Context and returns a four-slot int-holder array
 * whose slot 1 differs from slot 0 only when a comparison matched. All state is static and shared,
 * so the static initializer must call initLiterals before any code reads literalBytes.
 */
package atd.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.concurrent.futures.a_2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.Arrays;

/**
 * Holds only static members, so every call from any caller advances the same rotor counters and
 * reads the same tables.
 */
public final class StringCipher {
    /**
     * Rotor counters are always reduced modulo 128, so they stay in 0..127. Where a step value is
     * computed from them, its parity picks which of two code paths runs.
     */
    private static int rotorIndex;
    private static int rotorNext;
    private static int rotorA;
    private static int rotorB;
    /**
     * The seed and key values are never used raw: each use XORs them with the same 64-bit constant
     * and casts to int or narrower, which keeps only the low bits of the XOR.
     */
    private static int seedA;
    private static int keyA;
    private static int seedB;

    /**
     * Left null by the static initializer. decryptInto reads it only when byteTable is null.
     */
    private static short[] shortTable;

    /**
     * Source of encoded entries for decryptInto. While it is non-null, the byte path is taken
     * instead of shortTable.
     */
    private static byte[] byteTable;

    /**
     * Source table that transformChars copies, maps character by character and then slices.
     */
    private static char[] charTable;

    /**
     * Read by decodeLiteral as its key stream; its length also feeds one decodeLiteral argument in
     * decryptInto.
     */
    private static byte[] literalBytes;
    private static int literalSeed;

    static {
        // Must run first so that literalBytes is set before any later decodeLiteral call,
        // including the ones reached while the tables are still being assigned.
        initLiterals();
        rotorIndex = 0;
        rotorNext = 1;
        rotorA = 0;
        rotorB = 1;
        seedA = -965001760;
        keyA = 70060189;
        seedB = 103972929;
        // Both tables start as empty arrays rather than null, so the byte-table branches in
        // decryptInto and the charTable copy in transformChars are taken with zero iterations.
        byteTable = new byte[]{};
        charTable = new char[]{};
    }

    /**
     * Rebuilds one string and stores it in result[0]. stringLength is first mapped through a
     * cached helper. If that helper returns -1, the real length is read from a table entry
     * instead. The first character comes from another helper, and each later character is the
     * previous character plus ((entry + initDelta) ^ finalXor), with entries read from the table
     * end backwards. Example: previous 'A' (65), decoded entry 2, initDelta 0, finalXor 0 gives
     * 'C' (67). A length of zero or less leaves result[0] as the empty string.
     */
    private static void decryptInto(short initDelta, int compareTag, int obfuscationKey, byte finalXor, int stringLength, Object[] result) {
        try {
            // Shared mutable holder passed to the helpers so they can read and update index,
            // position, current and previous in place.
            atd.cipher.CipherState state = new atd.cipher.CipherState();

            StringBuilder sb = new StringBuilder();
            int transformedLength;
            // Helper methods are looked up by id and created on first use
            try {
                Object[] args = {stringLength, keyA};
                // A lookup miss makes MethodCache build the helper from the tag, size, start and
                // id arguments. The arithmetic on platform calls only feeds those arguments.
                Object method = atd.reflect.MethodCache.lookup(-1365241712);
                if (method == null) {
                    float length = PointF.length(0.0F, 0.0F);
                    char tag = (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                    int size = 36 - android.os.Process.getGidForName("");
                    int start = TextUtils.indexOf("", "") + 995;
                    byte zero = (byte) 0;
                    method = atd.reflect.MethodCache.create(tag, size, start, 985390967, false,
                            decodeLiteral(zero, zero, (byte) (zero - 1)), new Class[]{int.class, int.class});
                }
                // Helper invoked statically with (stringLength, keyA). Its int result is either
                // the length to produce or -1 to request a table-derived length.
                transformedLength = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                // Reflective invoke wraps exceptions thrown inside the helper, so the cause is
                // rethrown when present to surface the helper's own failure instead of the
                // wrapper.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Records whether the length came from a table. That choice later shifts the data
            // start index by one, skipping the slot that held the length.
            boolean compressed = (transformedLength == -1);
            if (compressed) {
                // Rotor step computed here; its parity selects the branch that follows.
                int step = rotorNext + 57;
                rotorIndex = step % 128;
                byte[] byteArray = byteTable;
                if (step % 2 != 0) {
                    int trap = 39 / 0;
                }
                if (byteArray != null) {
                    // Maps every byteTable entry through a cached single-argument helper into a
                    // fresh array, leaving the shared byteTable untouched.
                    byte[] newByteArray = new byte[byteArray.length];
                    for (int i = 0; i < newByteArray.length; ++i) {
                        byte value;
                        try {
                            Object[] args = {(int) byteArray[i]};
                            Object method = atd.reflect.MethodCache.lookup(-911273502);
                            if (method == null) {
                                method = atd.reflect.MethodCache.create(
                                        (char) (20414 - (ViewConfiguration.getFadingEdgeLength() >> 16)),
                                        37 - ExpandableListView.getPackedPositionType(0L),
                                        ImageFormat.getBitsPerPixel(0) + 2740, 1572134405, false, "",
                                        new Class[]{int.class});
                            }
                            value = (Byte) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        newByteArray[i] = value;
                        rotorNext = (rotorIndex + 3) % 128;
                    }
                    byteArray = newByteArray;
                }
                // With a byte table available, the length is one byte entry at a helper-computed
                // index, offset by keyA. The narrowing to byte limits it to -128..127, so only
                // 1..127 passes the later length check.
                if (byteArray != null) {
                    byte[] rawTable = byteTable;
                    int tableIndex;
                    try {
                        Object[] args = {compareTag, seedA};
                        Object method = atd.reflect.MethodCache.lookup(-1365241712);
                        if (method == null) {
                            char tag = (char) TextUtils.getOffsetBefore("", 0);
                            int size = 37 - (ViewConfiguration.getTouchSlop() >> 8);
                            int start = (ViewConfiguration.getWindowTouchSlop() >> 8) + 995;
                            byte zero = (byte) 0;
                            method = atd.reflect.MethodCache.create(tag, size, start, 985390967, false,
                                    decodeLiteral(zero, zero, (byte) (zero - 1)), new Class[]{int.class, int.class});
                        }
                        tableIndex = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    transformedLength = (byte) ((byte) (int) (rawTable[tableIndex] ^ 0xD9873C72042D0897L) + (int) (keyA ^ 0xD9873C72042D0897L));
                } else {
                    // Without a byte table, the length is a shortTable entry at compareTag plus
                    // the seedA-derived offset, narrowed to short after adding the keyA-derived
                    // value.
                    transformedLength = (short) ((short) (int) (shortTable[compareTag + (int) (seedA ^ 0xD9873C72042D0897L)] ^ 0xD9873C72042D0897L) + (int) (keyA ^ 0xD9873C72042D0897L));
                }
            }
            if (transformedLength > 0) {
                // compareTag selects where this string's data begins in the shared table; the
                // seedA-derived term is a fixed offset added to every call.
                int dataStartIndex = compareTag + (int) (seedA ^ 0xD9873C72042D0897L);
                if (compressed) {
                    rotorNext = (rotorIndex + 111) % 128;
                    dataStartIndex += 1;
                }
                // Reading runs backwards, so the cursor starts at the last data entry of this
                // string: start + length - 2, because the first character comes from the helper
                // and not from the table.
                state.index = dataStartIndex + transformedLength - 2;

                Object appended;
                try {
                    // This helper receives the state holder and the builder, fills state.current
                    // with the first character, and returns the builder that the next step appends
                    // to.
                    Object[] args = {state, obfuscationKey, seedB, sb};
                    Object method = atd.reflect.MethodCache.lookup(1965429724);
                    if (method == null) {
                        char tag = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                        int size = TextUtils.indexOf("", '0', 0) + 44;
                        int start = ExpandableListView.getPackedPositionChild(0L) + 616;
                        byte literalCount = (byte) literalBytes.length;
                        method = atd.reflect.MethodCache.create(tag, size, start, -516039621, false,
                                decodeLiteral((byte) 0, literalCount, (byte) (literalCount - 5)),
                                new Class[]{Object.class, int.class, int.class, Object.class});
                    }
                    appended = ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                ((StringBuilder) appended).append(state.current);

                // Seeds the running value; every later character is computed relative to previous.
                state.previous = state.current;

                byte[] localByteArray = byteTable;
                if (localByteArray != null) {
                    // Copy of byteTable with each entry XORed with the low byte of the constant.
                    // Only its nullness is used below, to choose the table.
                    byte[] newLocalByteArray = new byte[localByteArray.length];
                    for (int j = 0; j < newLocalByteArray.length; ++j) {
                        rotorNext = (rotorIndex + 75) % 128;
                        newLocalByteArray[j] = (byte) (int) (localByteArray[j] ^ 0xD9873C72042D0897L);
                    }
                    localByteArray = newLocalByteArray;
                }

                boolean localUseByteTable = (localByteArray != null);

                // Starts at 1 because the first character is already appended, so exactly
                // transformedLength characters are produced in total.
                for (state.position = 1; state.position < transformedLength; state.position++) {
                    rotorNext = (rotorIndex + 67) % 128;
                    if (localUseByteTable) {
                        // Post-decrement moves the cursor one entry towards the start of this
                        // string's data on every character.
                        byte byteVal = (byte) (int) (byteTable[state.index--] ^ 0xD9873C72042D0897L);
                        // Adding initDelta and XOR with finalXor happen in byte arithmetic before
                        // the sum with previous is widened to char, so a negative delta moves the
                        // character down.
                        state.current = (char) (state.previous + ((byte) (byteVal + initDelta) ^ finalXor));
                    } else {
                        short shortVal = (short) (int) (shortTable[state.index--] ^ 0xD9873C72042D0897L);
                        state.current = (char) (state.previous + ((short) (shortVal + initDelta) ^ finalXor));
                    }
                    sb.append(state.current);
                    state.previous = state.current;
                }
            }
            // Result goes through the holder array because the method returns void.
            result[0] = sb.toString();
        } catch (Throwable t) {
            // Rethrows any throwable, checked or not, unchanged through a method that declares no
            // checked exceptions.
            throw sneakyThrow(t);
        }
    }

    /**
     * Produces a string from a slice of charTable and stores it in result[0]. transformParams
     * holds offset, length, shift and rotate amounts in slots 0 to 3. When inputString is
     * non-null, its bytes choose, per position, which of two cached helpers maps each character
     * together with the previously produced one. The slice is then rotated left, optionally
     * reversed, and finally every character is reduced by the shift amount.
     */
    private static void transformChars(String inputString, boolean preTransform, int[] transformParams, Object[] result) {
        try {
            byte[] typeArray;
            if (inputString != null) {
                // The bytes of inputString are used as per-position selectors: a value of 1 picks
                // one helper, and anything else picks the other.
                typeArray = inputString.getBytes("");
            } else {
                typeArray = null;
            }

            // Index holder shared with a cached helper, which advances indexHolder.index in the
            // substitution loop below.
            atd.cipher.CipherState indexHolder = new atd.cipher.CipherState();
            int offset = transformParams[0];
            int length = transformParams[1];
            int shiftAmount = transformParams[2];
            int rotateAmount = transformParams[3];

            // Every entry of charTable is mapped through the same cached helper id into a new
            // array. The rotor parity only chooses which set of MethodCache.create arguments is
            // used on a cache miss.
            char[] sourceChars = charTable;
            if (sourceChars != null) {
                char[] newCharTable = new char[sourceChars.length];
                int i = 0;
                while (i < newCharTable.length) {
                    int step = rotorNext + 57;
                    rotorIndex = step % 128;
                    if (step % 2 != 0) {
                        char value;
                        try {
                            Object[] args = {(int) sourceChars[i]};
                            Object method = atd.reflect.MethodCache.lookup(-818520583);
                            if (method == null) {
                                char tag = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 45582);
                                long cpuTime = android.os.Process.getElapsedCpuTime();
                                method = atd.reflect.MethodCache.create(tag,
                                        25 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1),
                                        View.MeasureSpec.makeMeasureSpec(0, 0) + 242, 1529713182, false, "",
                                        new Class[]{int.class});
                            }
                            value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        newCharTable[i] = value;
                        continue;
                    }
                    char value;
                    try {
                        Object[] args = {(int) sourceChars[i]};
                        Object method = atd.reflect.MethodCache.lookup(-818520583);
                        if (method == null) {
                            method = atd.reflect.MethodCache.create(
                                    (char) (45582 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)),
                                    24 - TextUtils.getOffsetBefore("", 0), 242 - Color.alpha(0), 1529713182, false,
                                    "", new Class[]{int.class});
                        }
                        value = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    newCharTable[i] = value;
                    i++;
                }
                rotorNext = (rotorIndex + 121) % 128;
                sourceChars = newCharTable;
            }

            // Extracts length characters starting at offset; offset + length must not exceed the
            // mapped table length.
            char[] extracted = new char[length];
            System.arraycopy(sourceChars, offset, extracted, 0, length);
            char[] modified = extracted;

            if (typeArray != null) {
                char[] newModified = new char[length];
                indexHolder.index = 0;
                // The first substituted character is computed against '\0'. Each later one uses
                // the output produced for the previous position, so positions depend on each other
                // in order.
                char previous = '\0';
                while (indexHolder.index < length) {
                    int position = indexHolder.index;
                    char value;
                    // Selector byte 1 uses helper -183027104, and any other value uses helper
                    // 182386490. Both take (character, previous output) and return the substituted
                    // char.
                    if (typeArray[position] == 1) {
                        int step = rotorIndex + 45;
                        rotorNext = step % 128;
                        if (step % 2 == 0) {
                            try {
                                Object[] args = {(int) modified[position], (int) previous};
                                Object method = atd.reflect.MethodCache.lookup(-183027104);
                                if (method == null) {
                                    char tag = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                                    int size = 27 - TextUtils.lastIndexOf("", '0', 0);
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    int start = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 2364;
                                    byte zero = (byte) 0;
                                    method = atd.reflect.MethodCache.create(tag, size, start, 1628239239, false,
                                            decodeLiteral(zero, (byte) (zero | 0xa), (byte) -1),
                                            new Class[]{int.class, int.class});
                                }
                                value = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            newModified[position] = value;
                            throw null;
                        }
                        try {
                            Object[] args = {(int) modified[position], (int) previous};
                            Object method = atd.reflect.MethodCache.lookup(-183027104);
                            if (method == null) {
                                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                char tag = (char) (-1
                                        - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
                                int size = 28 - View.resolveSize(0, 0);
                                int start = 2365 - (KeyEvent.getMaxKeyCode() >> 16);
                                byte zero = (byte) 0;
                                method = atd.reflect.MethodCache.create(tag, size, start, 1628239239, false,
                                        decodeLiteral(zero, (byte) (zero | 0xa), (byte) -1),
                                        new Class[]{int.class, int.class});
                            }
                            value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    } else {
                        try {
                            Object[] args = {(int) modified[position], (int) previous};
                            Object method = atd.reflect.MethodCache.lookup(182386490);
                            if (method == null) {
                                long uptimeMillis = SystemClock.uptimeMillis();
                                char tag = (char) (32862 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                                int size = View.MeasureSpec.getSize(0) + 28;
                                int start = 2319 - AndroidCharacter.getMirror('0');
                                byte zero = (byte) 0;
                                method = atd.reflect.MethodCache.create(tag, size, start, -1631244067, false,
                                        decodeLiteral(zero, (byte) (zero | 8), (byte) -1),
                                        new Class[]{int.class, int.class});
                            }
                            value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    newModified[position] = value;
                    // Reads back the just-written output so the next position is chained to it.
                    previous = newModified[indexHolder.index];
                    // Advances the index held by indexHolder
                    try {
                        // Passes the same holder twice. The helper is what moves indexHolder.index
                        // forward, so the loop ends only through that call.
                        Object[] args = {indexHolder, indexHolder};
                        Object method = atd.reflect.MethodCache.lookup(-330764873);
                        if (method == null) {
                            char tag = (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 13177);
                            int size = 28 - View.getDefaultSize(0, 0);
                            int start = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 2496;
                            byte zero = (byte) 0;
                            method = atd.reflect.MethodCache.create(tag, size, start, 2018714192, false,
                                    decodeLiteral(zero, (byte) (zero | 9), (byte) -1),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                modified = newModified;
            }

            // Left rotation by rotateAmount, which must not exceed length. Example: "abcde" with
            // rotateAmount 2: the first two chars go to the end and the rest move to the front,
            // giving "cdeab".
            if (rotateAmount > 0) {
                char[] rotateBuffer = new char[length];
                System.arraycopy(modified, 0, rotateBuffer, 0, length);
                System.arraycopy(rotateBuffer, 0, modified, length - rotateAmount, rotateAmount);
                System.arraycopy(rotateBuffer, rotateAmount, modified, 0, length - rotateAmount);
            }

            // Reverses the whole slice when requested. Example: "cdeab" becomes "baedc". This runs
            // after rotation, so the two steps do not commute.
            if (preTransform) {
                rotorNext = (rotorIndex + 125) % 128;
                char[] preReversed = new char[length];
                for (indexHolder.index = 0; indexHolder.index < length; indexHolder.index++) {
                    preReversed[indexHolder.index] = modified[length - indexHolder.index - 1];
                }
                modified = preReversed;
            }

            // Subtracts the shift amount from every char, wrapping within char range. Example: 'd'
            // with shift 3 becomes 'a'.
            if (shiftAmount > 0) {
                indexHolder.index = 0;
                rotorIndex = (rotorNext + 101) % 128;
                while (indexHolder.index < length) {
                    modified[indexHolder.index] -= transformParams[2];
                    indexHolder.index++;
                }
            }

            result[0] = new String(modified);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads data as a big-endian magnitude with a forced positive sign, so a high top bit is never
     * taken as negative. Example: {0xFF} gives 255 instead of -1; an empty array gives zero.
     */
    public static BigInteger fromUnsignedBytes(byte[] data) {
        BigInteger result = new BigInteger(1, data);
        rotorA = (rotorB + 87) % 128;
        return result;
    }

    /**
     * Inverse of fromUnsignedBytes for non-negative values: strips the extra leading zero byte
     * that BigInteger.toByteArray adds when the top bit of the magnitude is set. Negative input is
     * rejected with an IllegalArgumentException whose message is built by decryptInto.
     */
    public static byte[] toUnsignedBytes(BigInteger input) {
        rotorA = (rotorB + 3) % 128;
        if (input.signum() >= 0) {
            byte[] flatBytes = input.toByteArray();
            // The sign byte is dropped only when bitLength is a multiple of 8, the first byte is 0
            // and more than one byte exists. Example: 255 gives {0x00, 0xFF} with bitLength 8, so
            // {0xFF} is returned. Zero gives {0x00} of length 1, which is returned unchanged.
            if (!(input.bitLength() % 8 == 0) || flatBytes[0] != 0 || flatBytes.length <= 1) {
                rotorA = (rotorB + 85) % 128;
                return flatBytes;
            } else {
                rotorB = (rotorA + 105) % 128;
                int ignored = (rotorA + 105) % 2;
                return Arrays.copyOfRange(flatBytes, 1, flatBytes.length);
            }
        } else {
            long cpuTime = android.os.Process.getElapsedCpuTime();
            Object[] decodedMessageHolder = new Object[1];
            // Argument expressions built from platform calls only feed decryptInto's parameters;
            // the decoded text becomes the exception message.
            decryptInto((short) (Color.rgb(0, 0, 0) + 16777216), MotionEvent.axisFromString("") + 1034537610,
                    TextUtils.indexOf("", "", 0) - 35621011, (byte) View.combineMeasuredStates(0, 0),
                    (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 63, decodedMessageHolder);
            throw new IllegalArgumentException(decodedMessageHolder[0].toString().intern());
        }
    }

    /**
     * Builds a string of length * 4 + 1 characters, each taken from a running value that starts at
     * 121 - keyMask. Each step subtracts the next literalBytes entry, starting at index 5 +
     * offset. The deprecated String(byte[], int) constructor with hibyte 0 turns each byte into a
     * char in 0..255. A length of 0 yields a one-character string without reading literalBytes.
     */
    private static String decodeLiteral(short length, short keyMask, byte offset) {
        byte[] result = new byte[length * 4 + 1];
        int sum = 4 + offset;
        int decrement = 121 - keyMask;

        byte[] input = literalBytes;
        if (input == null) {
            // Only when literalBytes is null is the start value recomputed from the offset sum. In
            // that case the loop reads from the null array once more than one character is needed.
            decrement = -decrement + sum;
        }
        int index = 0;

        while (true) {
            result[index++] = (byte) decrement;
            sum++;
            if (index == result.length) {
                // Returning here, before the next subtraction, means the final byte never reads
                // one entry past the last one used.
                return new String(result, 0);
            }
            decrement += -input[sum];
        }
    }

    /**
     * Returns four slots: int[1] holders at 0, 1 and 3, and null at 2. Slot 0 always holds seed1.
     * Slot 1 holds seed1 ^ 1 only when some item produced from the Context equalled one of the two
     * reference objects, and seed1 otherwise, so callers can compare the two slots. Slot 3 holds a
     * seed2-derived int from one of three formulas: null context, match, or no match. Example:
     * seed1 6 gives slot 1 of 7 on a match and 6 otherwise.
     */
    public static Object[] buildContextObjects(Context context, int seed1, int seed2) {
        if (context == null) {
            Object[] values = new Object[4];
            int[] x0Value = (int[]) (values[0] = new int[1]);
            int[] x1Value = (int[]) (values[1] = new int[1]);
            int[] x3Value = (int[]) (values[3] = new int[1]);
            x0Value[0] = seed1;
            x1Value[0] = seed1;
            values[2] = null;
            int t = ~(seed1 | 0xd3cfdb3d);
            // The a_2.w result is finished with xorshift steps of 13 left, 17 unsigned right and 5
            // left. The same three shifts end the other two branches too.
            int w = a_2.w(t | 0x1183d91c, 196, (0xc24c0221 | t) * -196 + 1656963309, seed2);
            int u = w ^ (w << 13);
            u = u ^ (u >>> 17);
            x3Value[0] = u ^ (u << 5);
            return values;
        }

        Object[] matchedValues = null;
        int[] matchedKey = null;
        try {
            Object[] tempArray = new Object[1];
            transformChars("", true, new int[]{}, tempArray);

            // Two-element array of a class named at run time, holding the two reference objects
            // that each parsed item is compared against.
            Object[] seedArray = (Object[]) Array.newInstance(Class.forName(tempArray[0].toString().intern()), 2);

            Object[] strArray2 = new Object[1];
            decryptInto((short) KeyEvent.getDeadChar(0, 0), TextUtils.indexOf("", "") + 1034537682,
                    -35621011 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                    (byte) (android.os.Process.myPid() >> 22), (byte) KeyEvent.getModifierMetaStateMask() + 22,
                    strArray2);
            String className1 = strArray2[0].toString().intern();
            Object keyString1;
            try {
                Object[] innerArray = new Object[1];
                transformChars("", true, new int[]{}, innerArray);
                // Each reference object is built by invoking a single-String constructor on a
                // class named by transformChars, passing the name produced by decryptInto.
                keyString1 = Class.forName(innerArray[0].toString().intern()).getDeclaredConstructor(new Class[]{String.class}).newInstance(new Object[]{className1});
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            seedArray[0] = keyString1;

            Object[] strArray3 = new Object[1];
            decryptInto((short) KeyEvent.normalizeMetaState(0),
                    (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1034537712,
                    (ViewConfiguration.getScrollBarFadeDuration() >> 16) - 35621011,
                    (byte) View.MeasureSpec.getSize(0), KeyEvent.getDeadChar(0, 0) + 21, strArray3);
            String className2 = strArray3[0].toString().intern();
            Object keyString2;
            try {
                Object[] innerArray2 = new Object[1];
                transformChars("", true, new int[]{}, innerArray2);
                keyString2 = Class.forName(innerArray2[0].toString().intern()).getDeclaredConstructor(new Class[]{String.class}).newInstance(new Object[]{className2});
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            seedArray[1] = keyString2;

            Object systemObj;
            try {
                long uptimeMillis = SystemClock.uptimeMillis();
                Object[] tempArr3 = new Object[1];
                decryptInto((short) (-1 - TextUtils.lastIndexOf("", '0')),
                        1034537742 - View.resolveSizeAndState(0, 0, 0),
                        (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 35620982,
                        (byte) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                        (android.os.Process.myPid() >> 22) + 13, tempArr3);
                String systemClassName = tempArr3[0].toString().intern();
                Object[] tempArr4 = new Object[1];
                decryptInto((short) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                        1034537764 - Drawable.resolveOpacity(0, 0), (android.os.Process.myPid() >> 22) - 35620975,
                        (byte) (-16777216 - Color.rgb(0, 0, 0)), -16777209 - Color.rgb(0, 0, 0), tempArr4);
                // No-argument method named by decoded strings, called on the context. Its result
                // is the receiver of the two-argument call further down.
                systemObj = Class.forName(systemClassName).getMethod(tempArr4[0].toString().intern()).invoke(context);
            } catch (Throwable ex) {
                Throwable thr = ex.getCause();
                if (thr != null) {
                    throw thr;
                }
                throw ex;
            }

            Object windowManager;
            try {
                float length = PointF.length(0.0F, 0.0F);
                Object[] wmArray = new Object[1];
                decryptInto((short) (ViewConfiguration.getScrollBarSize() >> 8),
                        1034537790 - AndroidCharacter.getMirror('0'),
                        View.MeasureSpec.makeMeasureSpec(0, 0) - 35620981,
                        (byte) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                        Gravity.getAbsoluteGravity(0, 0) + 13, wmArray);
                String wmClassName = wmArray[0].toString().intern();
                long uptimeMillis = SystemClock.uptimeMillis();
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
                Object[] wmArray2 = new Object[1];
                decryptInto((short) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1),
                        (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1034537779,
                        (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 35620976,
                        (byte) ((globalActionKeyTimeout1 < 0L ? -1 : globalActionKeyTimeout1 == 0L ? 0 : 1) - 1),
                        3 - ImageFormat.getBitsPerPixel(0), wmArray2);
                // Second no-argument call on the context. Its result becomes the String argument
                // of the two-argument call below, together with the int 64.
                windowManager = Class.forName(wmClassName).getMethod(wmArray2[0].toString().intern()).invoke(context);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            Object rotationValue;
            try {
                Object[] rotationInfo = new Object[2];
                rotationInfo[0] = windowManager;
                rotationInfo[1] = 64;

                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                Object[] infoArray = new Object[1];
                decryptInto((short) (ExpandableListView.getPackedPositionChild(0L) + 1),
                        (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1034537794,
                        View.resolveSize(0, 0) - 35620981, (byte) TextUtils.getOffsetAfter("", 0),
                        23 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), infoArray);
                String infoClassName = infoArray[0].toString().intern();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                Object[] infoArray2 = new Object[1];
                decryptInto((short) (-1 - TextUtils.indexOf("", '0', 0)),
                        (ViewConfiguration.getLongPressTimeout() >> 16) + 1034537825,
                        (ViewConfiguration.getEdgeSlop() >> 16) - 35620975,
                        (byte) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                        TextUtils.indexOf("", "", 0, 0) + 4, infoArray2);
                // Invokes a (String, int) method on the first context-derived object, with the
                // second one and 64 as arguments.
                rotationValue = Class.forName(infoClassName).getMethod(infoArray2[0].toString().intern(), new Class[]{String.class, int.class}).invoke(systemObj, rotationInfo);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            Object[] fieldNamesObj;
            try {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                Object[] nameArr1 = new Object[1];
                decryptInto((short) KeyEvent.keyCodeFromString(""),
                        1034537837 - android.os.Process.getGidForName(""),
                        -35620980 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                        (byte) (ViewConfiguration.getJumpTapTimeout() >> 16),
                        20 - (ViewConfiguration.getTapTimeout() >> 16), nameArr1);
                String infoClassName2 = nameArr1[0].toString().intern();
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                Object[] nameArr2 = new Object[1];
                decryptInto((short) (TextUtils.indexOf("", '0', 0, 0) + 1),
                        (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1034537867,
                        -35620964 - android.os.Process.getGidForName(""),
                        (byte) (android.os.Process.getThreadPriority(0) + 20 >> 6),
                        1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1), nameArr2);
                // Reads a public field of the previous result and casts it to Object[]. Each
                // element is checked in turn until a match is found.
                Object fieldVal = Class.forName(infoClassName2).getField(nameArr2[0].toString().intern()).get(rotationValue);
                fieldNamesObj = (Object[]) fieldVal;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // Labelled so that a match in the inner loop can leave both loops at once.
            search:
            for (Object fieldNameObj : fieldNamesObj) {

                Object strObj;
                try {
                    Object[] tmpArr = new Object[1];
                    transformChars("", false, new int[]{}, tmpArr);
                    String valueName = tmpArr[0].toString().intern();
                    Object[] args = new Object[1];
                    args[0] = valueName;
                    long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                    Object[] tmpArr2 = new Object[1];
                    decryptInto((short) TextUtils.getOffsetAfter("", 0),
                            1034537875 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                            TextUtils.getCapsMode("", 0, 0) - 35620972,
                            (byte) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)),
                            TextUtils.lastIndexOf("", '0') + 28, tmpArr2);
                    String clsName = tmpArr2[0].toString().intern();
                    Object[] tmpArr3 = new Object[1];
                    decryptInto((short) TextUtils.getOffsetAfter("", 0),
                            1034537911 - TextUtils.lastIndexOf("", '0'),
                            TextUtils.indexOf("", "", 0, 0) - 35620975, (byte) View.MeasureSpec.getSize(0),
                            -TextUtils.indexOf("", '0'), tmpArr3);
                    String mthName = tmpArr3[0].toString().intern();
                    // A static single-String factory method is called with a transformChars name.
                    // The object it returns is used below to turn bytes into an object.
                    strObj = Class.forName(clsName).getMethod(mthName, new Class[]{String.class}).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                byte[] byteArr;
                try {
                    Object[] tmp4 = new Object[1];
                    transformChars("", true, new int[]{}, tmp4);
                    String clsName = tmp4[0].toString().intern();
                    long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                    Object[] tmp5 = new Object[1];
                    decryptInto((short) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1),
                            ExpandableListView.getPackedPositionChild(0L) + 1034537923,
                            -35620962 - KeyEvent.getDeadChar(0, 0), (byte) TextUtils.indexOf("", ""),
                            -TextUtils.lastIndexOf("", '0', 0), tmp5);
                    String mthName = tmp5[0].toString().intern();
                    // A no-argument method on the current element returns the raw bytes that are
                    // parsed next.
                    byteArr = (byte[]) Class.forName(clsName).getMethod(mthName).invoke(fieldNameObj);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                ByteArrayInputStream bais = new ByteArrayInputStream(byteArr);

                Object btObj2;
                try {
                    Object[] tmp6 = new Object[1];
                    decryptInto((short) (android.os.Process.myPid() >> 22), 1034537876 - View.MeasureSpec.getMode(0),
                            -35620972 - KeyEvent.getDeadChar(0, 0), (byte) TextUtils.getCapsMode("", 0, 0),
                            (android.os.Process.getThreadPriority(0) + 20 >> 6) + 27, tmp6);
                    Class<?> parserClass = Class.forName(tmp6[0].toString().intern());
                    Object[] tmp7 = new Object[1];
                    transformChars("", true, new int[]{}, tmp7);
                    String mthName = tmp7[0].toString().intern();
                    // The bytes are wrapped in a stream and passed to a method taking an
                    // InputStream on the factory object, giving one parsed object per element.
                    btObj2 = parserClass.getMethod(mthName, new Class[]{InputStream.class})
                            .invoke(strObj, bais);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                int y = 0;

                // Compares the value extracted from the parsed object against both reference
                // objects, in slot order.
                while (y < 2) {
                    Object seedItem = seedArray[y];

                    Object addrObj2;
                    try {
                        Object[] tmp8 = new Object[1];
                        transformChars("", false, new int[]{}, tmp8);
                        String clsName = tmp8[0].toString().intern();
                        Object[] tmp9 = new Object[1];
                        decryptInto((short) View.MeasureSpec.getSize(0), TextUtils.indexOf("", '0', 0, 0) + 1034537933,
                                -35620975 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                (byte) Drawable.resolveOpacity(0, 0),
                                13 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), tmp9);
                        String mthName = tmp9[0].toString().intern();
                        // No-argument method on the parsed object; its result is compared with
                        // equals against the current reference object.
                        addrObj2 = Class.forName(clsName).getMethod(mthName).invoke(btObj2);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }

                    if (seedItem.equals(addrObj2)) {
                        Object[] values = new Object[4];
                        int[] x0Value = (int[]) (values[0] = new int[1]);
                        int[] x1Value = (int[]) (values[1] = new int[1]);
                        int[] x3Value = (int[]) (values[3] = new int[1]);
                        x0Value[0] = seed1;
                        // Flipping the low bit is the only difference in slot 1 between a match
                        // and the fallback.
                        x1Value[0] = seed1 ^ 0x1;
                        values[2] = null;
                        // Slot 3 is filled only after the search, from a formula distinct from
                        // both other branches.
                        matchedKey = x3Value;
                        matchedValues = values;
                        break search;
                    }
                    y++;
                }
            }
        } catch (Throwable e) {
            // any failure falls through to the default values below
        }

        // Reached only on a match. Every element is compared through equals, and a throwable
        // anywhere in the search leaves matchedValues null.
        if (matchedValues != null) {
            int t2 = ~(~seed1 | 0xde901d9a);
            // Match-only derivation through a_2.d with its own constants, finished with the same
            // xorshift steps.
            int d = a_2.d(t2 | 0xa90191a, 970, (0xd4000480 | t2) * -970 + 1268107669, 16, seed2);
            int s2 = d ^ (d << 13);
            int t0 = s2 ^ (s2 >>> 17);
            matchedKey[0] = t0 ^ (t0 << 5);
            return matchedValues;
        }

        // Fallback used when no element matched or the search threw. Slots 0 and 1 are equal here,
        // as in the null-context branch, but slot 3 uses different constants.
        Object[] values = new Object[4];
        int[] x0Value = (int[]) (values[0] = new int[1]);
        int[] x1Value = (int[]) (values[1] = new int[1]);
        int[] x3Value = (int[]) (values[3] = new int[1]);
        x0Value[0] = seed1;
        x1Value[0] = seed1;
        values[2] = null;
        int notSeed = ~seed1;
        int k = a_2.w(seed1 | 0xf643d519, 397,
                (~(notSeed | 0xcbe04718) | (~(0xc25c6dfe | notSeed) | 0x34039001)) * -397 - 874990879, seed2);
        int m = k ^ (k << 13);
        int n = m ^ (m >>> 17);
        x3Value[0] = n ^ (n << 5);
        return values;
    }

    /**
     * Assigns the literal key stream and its seed. Public and callable again, which replaces
     * literalBytes for every later decodeLiteral call.
     */
    public static void initLiterals() {
        byte[] result = new byte[]{};
        int seed = 84;
        literalBytes = result;
        literalSeed = seed;
    }

    /**
     * The unchecked cast to T is erased at run time, so any Throwable, including checked ones, is
     * thrown as is. The declared RuntimeException return type only lets callers write throw
     * sneakyThrow(t); the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
