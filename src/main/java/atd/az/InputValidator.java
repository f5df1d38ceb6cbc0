/*
 * Validates caller input and reports failures as the InvalidInputException returned by the
 * supplied InputError: checkMinimum rejects values below 5, checkNotNull rejects null, and
 * checkUuid requires a string that both parses as a UUID and matches its own canonical form
 * ignoring case. Before throwing, checkNotNull and checkUuid build a message through
 * decryptString, which runs a 16-round block cipher whose key words and round steps are methods
 * fetched from MethodCache under names produced by decodeName. decodeName reads nameBytes, so the
 * static initializer calls initTables before any other member can run.
 */
package atd.az;

import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.adyen.threeds2.exception.InvalidInputException;

import java.lang.reflect.Method;
import java.security.InvalidParameterException;
import java.util.UUID;

public final class InputValidator {
    /**
     * Byte table that decodeName walks to produce method names; filled by initTables.
     */
    private static byte[] nameBytes = null;
    private static int nameSeed;
    // Counters that only steer control flow.
    private static int decryptCounter;
    private static int decryptSeed;
    private static int checkCounter;
    private static int checkSeed;
    /**
     * Key words for decryptString; each word is passed through a reflectively loaded method before
     * use, and at least 18 words are needed because the block loop reads roundKeys[16] and
     * roundKeys[17].
     */
    private static int[] cipherKey;

    static {
        initTables();
        decryptCounter = 0;
        decryptSeed = 1;
        checkCounter = 0;
        checkSeed = 1;
        cipherKey = new int[]{};
    }

    /**
     * Passes for any value of 5 or more and returns without touching the errors object; for
     * example 4 throws errors.outOfRange(), while 5 returns.
     */
    public static void checkMinimum(int value, atd.error.InputError errors) throws InvalidInputException {
        int counter = checkCounter;
        checkSeed = (counter + 109) % 128;
        if (value < 5) {
            counter += 39;
            checkSeed = counter % 128;
            if (counter % 2 == 0) {
                InvalidInputException e = errors.outOfRange();
                int unused = 60 / 0;
                throw e;
            }
            throw errors.outOfRange();
        }
    }

    // Decodes a block-enciphered string; the round helpers are resolved reflectively.
    private static void decryptString(int[] data, int length, Object[] out) {
        // Every failure inside the labelled block below, including a reflective call failing, is
        // routed to the catch at the end and rethrown unchecked, so callers see the underlying
        // exception instead of a checked wrapper.
        try {
            atd.cipher.CipherState state = new atd.cipher.CipherState();
            // Holds one cipher block as four 16-bit chars: high and low halves of the left word,
            // then of the right word.
            char[] block = new char[4];
            // Each int of data yields two chars, so this buffer can hold the whole decoded text
            // before it is trimmed to the requested length.
            char[] chars = new char[data.length * 2];
            int[] key = InputValidator.cipherKey;
            Throwable failure;
            work: {
                // First pass: each key word is transformed by a single-int method fetched from
                // MethodCache under one id; the result replaces the raw word in decodedKey.
                if (key != null) {
                    int size = key.length;
                    int[] decodedKey = new int[size];
                    decryptCounter = (decryptSeed + 27) % 128;
                    int index = 0;
                    while (index < size) {
                        int step = decryptSeed + 73;
                        decryptCounter = step % 128;
                        if (step % 2 != 0) {
                            int word = key[index];
                            int value;
                            try {
                                Object[] args = {word};
                                // The cache is consulted first so the lookup and name decoding
                                // happen only when the method has not yet been loaded.
                                Object method = atd.reflect.MethodCache.get(1032762726);
                                if (method == null) {
                                    char keyChar = (char) (KeyEvent.getMaxKeyCode() >> 16);
                                    int offset = Color.argb(0, 0, 0, 0) + 19;
                                    int count = (ViewConfiguration.getPressedStateDuration() >> 16) + 2105;
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    method = atd.reflect.MethodCache.load(keyChar, offset, count, -1449821567, false,
                                            decodeName(first, second, (byte) second), new Class[]{int.class});
                                }
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                failure = error;
                                break work;
                            }
                            decodedKey[index] = value;
                            continue;
                        }
                        int word = key[index];
                        int value;
                        try {
                            Object[] args = {word};
                            Object method = atd.reflect.MethodCache.get(1032762726);
                            if (method == null) {
                                // This branch feeds MethodCache.load different platform calls from
                                // the odd branch, yet Color.rgb(0,0,0) is 0xFF000000, so offset
                                // still comes to 19, and makeMeasureSpec(0,0) is 0, so count is
                                // 2105.
                                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                char keyChar = (char) (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                                int offset = Color.rgb(0, 0, 0) + 16777235;
                                int count = 2105 - View.MeasureSpec.makeMeasureSpec(0, 0);
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                method = atd.reflect.MethodCache.load(keyChar, offset, count, -1449821567, false,
                                        decodeName(first, second, (byte) second), new Class[]{int.class});
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            failure = error;
                            break work;
                        }
                        decodedKey[index] = value;
                        index++;
                    }
                    key = decodedKey;
                }
                // keyLength comes from the decoded key, and the second pass below produces the
                // words that are actually copied into roundKeys.
                int keyLength = key.length;
                int[] roundKeys = new int[keyLength];
                int[] source = InputValidator.cipherKey;
                // Second pass over the same key array, using the same transforming method, to
                // produce the round key words.
                if (source != null) {
                    int sourceSize = source.length;
                    int[] decodedSource = new int[sourceSize];
                    decryptSeed = (decryptCounter + 77) % 128;
                    int index = 0;
                    while (index < sourceSize) {
                        int step = decryptCounter + 53;
                        decryptSeed = step % 128;
                        if (step % 2 == 0) {
                            int word = source[index];
                            int value;
                            try {
                                Object[] args = {word};
                                Object method = atd.reflect.MethodCache.get(1032762726);
                                if (method == null) {
                                    char keyChar = (char) KeyEvent.getDeadChar(0, 0);
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    int offset = 20 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                                    int count = TextUtils.lastIndexOf("", '0') + 2106;
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    method = atd.reflect.MethodCache.load(keyChar, offset, count, -1449821567, false,
                                            decodeName(first, second, (byte) second), new Class[]{int.class});
                                }
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                failure = error;
                                break work;
                            }
                            decodedSource[index] = value;
                            index %= 1;
                        } else {
                            int word = source[index];
                            int value;
                            try {
                                Object[] args = {word};
                                Object method = atd.reflect.MethodCache.get(1032762726);
                                if (method == null) {
                                    char keyChar = (char) (-1 - TextUtils.lastIndexOf("", '0'));
                                    int offset = 19 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                                    int count = 2105 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    method = atd.reflect.MethodCache.load(keyChar, offset, count, -1449821567, false,
                                            decodeName(first, second, (byte) second), new Class[]{int.class});
                                }
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                failure = error;
                                break work;
                            }
                            decodedSource[index] = value;
                            index++;
                        }
                    }
                    source = decodedSource;
                }
                // Copies only keyLength words, so roundKeys has the same size as the key array
                // regardless of how many words the second pass produced.
                System.arraycopy(source, 0, roundKeys, 0, keyLength);
                state.index = 0;
                blocks: while (true) {
                    int position = state.index;
                    if (position >= data.length) {
                        out[0] = new String(chars, 0, length);
                        return;
                    }
                    // Each block consumes two ints: data[position] supplies the left word and
                    // data[position + 1] the right; for example the int 0x00410042 splits into the
                    // chars 0x0041 and 0x0042 and rebuilds the left word 0x00410042.
                    int word = data[position];
                    char high1 = block[0] = (char) (word >> 16);
                    char low1 = block[1] = (char) word;
                    char high2 = block[2] = (char) (data[position + 1] >> 16);
                    position++;
                    char low2 = block[3] = (char) data[position];
                    state.left = (high1 << 16) + low1;
                    state.right = (high2 << 16) + low2;
                    // Reversing the round keys before the rounds runs the cipher with its schedule
                    // backwards, which is what turns the encryption rounds into decryption; the
                    // second reverse after the block restores the order for the next block.
                    atd.cipher.CipherState.reverse(roundKeys);
                    // Feistel round: left is mixed with this round's key, passed through
                    // roundFunction, and the reflective method combines that output with the state
                    // to give the new right half, after which the halves swap.
                    for (int round = 0; round < 16; round++) {
                        int mixed = atd.cipher.CipherState.roundFunction(state.left ^= roundKeys[round]);
                        int result;
                        try {
                            Object[] args = new Object[4];
                            args[3] = state;
                            args[2] = state;
                            args[1] = mixed;
                            args[0] = state;
                            Object method = atd.reflect.MethodCache.get(-1748636471);
                            if (method == null) {
                                char keyChar = (char) (Color.blue(0) + 48760);
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                int offset = 30 - (degrees > 0.0 ? 1
                                        : degrees == 0.0 ? 0 : -1);
                                int count = View.MeasureSpec.makeMeasureSpec(0, 0) + 2184;
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                method = atd.reflect.MethodCache.load(keyChar, offset, count, 64889646, false,
                                        decodeName(first, second, (byte) (second + 3)),
                                        new Class[]{Object.class, int.class, Object.class, Object.class});
                            }
                            result = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            failure = error;
                            break blocks;
                        }
                        state.left = state.right;
                        state.right = result;
                    }
                    // Undoes the swap made by the final round, then whitens the halves with
                    // roundKeys[16] and roundKeys[17].
                    int left = state.left;
                    int swapped = state.left = state.right;
                    state.right = left;
                    int newRight = left ^ roundKeys[16];
                    state.right = newRight;
                    int newLeft = swapped ^ roundKeys[17];
                    state.left = newLeft;
                    block[0] = (char) (newLeft >>> 16);
                    block[1] = (char) newLeft;
                    block[2] = (char) (newRight >>> 16);
                    block[3] = (char) newRight;
                    atd.cipher.CipherState.reverse(roundKeys);
                    // The four decoded chars land at chars[writeAt*2] through chars[writeAt*2+3],
                    // so block i written at index 2i occupies chars 4i to 4i+3.
                    int writeAt = state.index;
                    chars[writeAt * 2] = block[0];
                    chars[writeAt * 2 + 1] = block[1];
                    chars[writeAt * 2 + 2] = block[2];
                    chars[writeAt * 2 + 3] = block[3];
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        // This call receives only the state; the loop ends only when state.index
                        // reaches data.length, so moving to the next block depends on what this
                        // method does to state.index.
                        Object method = atd.reflect.MethodCache.get(-735225165);
                        if (method == null) {
                            char keyChar = (char) (32861 - View.getDefaultSize(0, 0));
                            int offset = 27 - TextUtils.indexOf("", '0');
                            int count = (ViewConfiguration.getWindowTouchSlop() >> 8) + 2271;
                            byte first = (byte) 0;
                            method = atd.reflect.MethodCache.load(keyChar, offset, count, 1077318996, false,
                                    decodeName(first, (byte) first, (byte) nameBytes.length), new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        failure = error;
                        break;
                    }
                    decryptSeed = (decryptCounter + 69) % 128;
                }
            }
            // Reflective invocation wraps the target's exception, so the cause is rethrown when
            // present and the failure itself otherwise.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A non-null value returns after only updating the counters; null always ends in
     * errors.invalid() being thrown.
     */
    public static void checkNotNull(Object value, atd.error.InputError errors) throws InvalidInputException {
        int counter = (checkCounter + 91) % 128;
        checkSeed = counter;
        if (value != null) {
            counter += 91;
            checkCounter = counter % 128;
            return;
        }
        int[] encrypted = {};
        // Color.blue(0) is 0, so the message length requested here is 14.
        int messageLength = 14 - Color.blue(0);
        Object[] out = new Object[1];
        decryptString(encrypted, messageLength, out);
        String message = ((String) out[0]).intern();
        // The parameter exception only carries the decoded message and is not thrown; the
        // exception that reaches the caller is the one from errors.invalid().
        new InvalidParameterException(message);
        throw errors.invalid();
    }

    /**
     * Null input fails through checkNotNull and unparseable input reaches the shared failure path
     * after the labelled block; the step parity chooses which of the two branches runs.
     */
    public static void checkUuid(String value, atd.error.InputError errors) throws InvalidInputException {
        int step = checkSeed + 53;
        checkCounter = step % 128;
        parse: {
            if (step % 2 == 0) {
                checkNotNull((Object) value, errors);
                UUID uuid;
                try {
                    // UUID.fromString throws IllegalArgumentException on malformed text, which
                    // jumps to the failure path after the label.
                    uuid = UUID.fromString(value);
                } catch (IllegalArgumentException ignored) {
                    break parse;
                }
                // UUID.fromString accepts shortened groups, so "1-2-3-4-5" parses but prints as
                // "00000001-0002-0003-0004-000000000005"; comparing the round trip ignoring case
                // admits only the full canonical form in either letter case.
                if (uuid.toString().equalsIgnoreCase(value)) {
                    checkCounter = (checkSeed + 91) % 128;
                    return;
                }
                int[] encrypted = {};
                long threadTime = SystemClock.currentThreadTimeMillis();
                // The sign term is 1 for any thread time of 0 or more, giving a requested length
                // of 27.
                int messageLength = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 26;
                Object[] out = new Object[1];
                decryptString(encrypted, messageLength, out);
                String message = ((String) out[0]).intern();
                new InvalidParameterException(message);
                throw errors.invalid();
            }
            checkNotNull((Object) value, errors);
            try {
                UUID.fromString(value);
            } catch (IllegalArgumentException ignored) {
                break parse;
            }
            throw null;
        }
        int[] encrypted = {};
        // Message for input that UUID.fromString rejects, built the same way as the other failure
        // messages before errors.invalid() is thrown.
        int messageLength = 16 - (ViewConfiguration.getTapTimeout() >> 16);
        Object[] out = new Object[1];
        decryptString(encrypted, messageLength, out);
        String message = ((String) out[0]).intern();
        new InvalidParameterException(message);
        throw errors.invalid();
    }

    // Builds a method name from the byte table.
    private static String decodeName(int offsetFactor, int lengthFactor, short seed) {
        int value = seed + 102;
        int index = 4 - offsetFactor * 4;
        int last = lengthFactor * 3;
        byte[] table = nameBytes;
        byte[] result = new byte[last + 1];
        int position;
        // With no table the start value is recomputed from the index and the index advances by
        // one; the loop below still indexes the table after the first byte, so only one-byte names
        // can be built from a null table.
        if (table == null) {
            position = 0;
            int next = index;
            next++;
            value = index + -value;
            index = next;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                // The high-byte String constructor maps each byte to a char with a zero high byte,
                // giving chars 0 to 255.
                return new String(result, 0);
            }
            position++;
            byte b = table[index];
            index++;
            value += -b;
        }
    }

    /**
     * Called from the static initializer so nameBytes is set before decodeName runs; calling it
     * again resets the table and seed.
     */
    public static void initTables() {
        nameBytes = new byte[]{};
        nameSeed = 78;
    }

    /**
     * Type erasure makes the cast to T unchecked, so any Throwable, checked or not, leaves here
     * without being declared; the declared RuntimeException return only lets callers write "throw
     * sneakyThrow(e)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
