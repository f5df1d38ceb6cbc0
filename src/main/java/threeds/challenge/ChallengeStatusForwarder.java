/*
 * Turns the outcome callbacks of the threeds2 ChallengeStatusReceiver interface into
 * ChallengeResult objects and hands each to the wrapped ChallengeStatusHandler through
 * onCompletion. completed passes the transaction status straight through. cancelled and timedout
 * pair a string from decryptString with a message from StatusDetails.describe, while protocolError
 * and runtimeError pair such a string with the event's additional details. The strings, and the
 * class, method and field names used by reflection, are built at run time from static tables that
 * the static initializer fills, so those init methods must have run before any callback.
 * runtimeError also reads and writes two static fields through MethodCache before it delivers its
 * result.
 */
package threeds.challenge;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import atd.cipher.CipherState;
import atd.reflect.MethodCache;

import com.adyen.threeds2.ChallengeResult;
import com.adyen.threeds2.ChallengeStatusHandler;
import com.adyen.threeds2.ChallengeStatusReceiver;
import com.adyen.threeds2.CompletionEvent;
import com.adyen.threeds2.ProtocolErrorEvent;
import com.adyen.threeds2.RuntimeErrorEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

final class ChallengeStatusForwarder implements ChallengeStatusReceiver {
    /**
     * Byte table read only by decodeFromTableC; it is filled by initTablesA, not by initTablesC.
     */
    private static byte[] decodeTableC;
    /**
     * Set to 77 by initTablesA; runtimeError masks it with 3, which gives 1, and uses that as the
     * name base for decodeFromTableC.
     */
    private static int decodeKeyB;
    /**
     * Byte table read by decodeFromTableA and filled by initTablesC; its element 1 and its length
     * also serve as name-base arguments.
     */
    private static byte[] decodeTableA;
    /**
     * Byte table filled by initTablesD; runtimeError reads fixed elements 10, 19, 39, 42, 60 and
     * 63 from it to get the arguments it passes to decodeFromTableD.
     */
    private static byte[] decodeTableD;
    /**
     * Set to 105 by initTablesD; runtimeError masks it with 0x1df, which gives 73 (0x49), as a
     * name base.
     */
    private static int decodeKeyE;
    /**
     * Set to 255 by initTablesC; decryptString masks it with 0x16, which gives 22, as the name
     * base for decodeFromTableA.
     */
    private static int decodeKeyF;
    /**
     * When non-null, buildReflectionName takes its byte-based branches; when null, it reads
     * shortTable instead.
     */
    private static byte[] encodedBytes;
    /**
     * Read by buildReflectionName as the second argument of the length lookup and, after XOR with
     * the long constant, as an addend to the length on both table paths.
     */
    private static int keyOffset;
    /**
     * 16-bit table that buildReflectionName reads only when encodedBytes is null.
     */
    private static short[] shortTable;
    /**
     * Passed as the seed argument to the helper that produces the first character in
     * buildReflectionName.
     */
    private static int seedValue;
    /**
     * After XOR with the long constant and truncation to int, it offsets table indexes and the
     * start position in buildReflectionName; it is also passed raw to the index lookup.
     */
    private static int keySeed;
    /**
     * stateA and stateB are advanced modulo 128 at fixed steps of the decoders and only feed each
     * other; no decoded string depends on them.
     */
    private static int stateA;
    private static int stateB;
    /**
     * flowIndex and flowCounter are advanced modulo 128 in the static block and in several
     * callbacks, where the parity of the sum decides whether throw null is reached.
     */
    private static int flowIndex;
    private static int flowCounter;
    /**
     * One-entry character table; decryptString maps each entry through a reflective int-to-char
     * method before it indexes into the table.
     */
    private static char[] charTable;
    /**
     * Mapped through the same reflective method in decryptString, which yields the row width
     * (columns) used to turn row and column pairs into table indexes.
     */
    private static char charKey;
    private ChallengeSession outerDetails;
    /**
     * Receives every ChallengeResult that this class builds, exactly once per callback that
     * completes normally.
     */
    private ChallengeStatusHandler handler;

    static {
        // Initialisation order matters: the table fillers and initKeys must all run before the
        // first decoder call, and charTable and charKey are set last.
        decodeKeyB = 0;
        decodeTableA = null;
        decodeTableD = null;
        decodeKeyE = 0;
        decodeKeyF = 0;
        // initTablesC fills decodeTableA and decodeKeyF, despite its name.
        initTablesC();
        stateA = 0;
        stateB = 1;
        // initTablesD fills decodeTableD and decodeKeyE; initTablesA then fills decodeTableC and
        // decodeKeyB.
        initTablesD();
        initTablesA();
        flowIndex = 0;
        flowCounter = 1;
        initKeys();
        // decryptString reads charTable and charKey on every call, so they must be set before any
        // callback runs.
        charTable = new char[]{'\u4350'};
        charKey = '\u769e';
        // With flowIndex at 0, counter is 103, so flowCounter becomes 103, and because 103 is odd
        // the throw is not reached and class initialisation completes.
        int counter = flowIndex + 103;
        flowCounter = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }

    /**
     * Both references are stored as given, with no null check; a null handler only fails later,
     * with a NullPointerException at the first onCompletion call.
     */
    public ChallengeStatusForwarder(ChallengeSession session, ChallengeStatusHandler challengeStatusHandler) {
        this.outerDetails = session;
        this.handler = challengeStatusHandler;
    }

    // Decodes a string with the paired-character table cipher.
    private static void decryptString(String encoded, int length, byte shift, Object[] result) {
        // Every checked exception from reflection ends up in the outer catch and leaves through
        // rethrow without being declared.
        try {
            char[] chars;
            // A null input leaves chars null, so only a call with length zero can succeed; any
            // character access throws a NullPointerException.
            if (encoded != null) {
                stateB = (stateA + 13) % 128;
                chars = encoded.toCharArray();
            } else {
                chars = null;
            }
            // The CipherState object carries the pair index, the two characters and their rows and
            // columns between this loop and the reflective helpers that receive it as an argument.
            CipherState state = new CipherState();
            char[] table = charTable;
            Throwable failure;
            decode: {
                // Each table character is replaced by the result of a reflective int-to-char call.
                // Only the local copy changes; charTable itself stays as it is.
                if (table != null) {
                    int tableLength = table.length;
                    char[] mapped = new char[tableLength];
                    for (int tableIndex = 0; tableIndex < tableLength; tableIndex++) {
                        char value = table[tableIndex];
                        char mappedValue;
                        try {
                            Object[] args = {(int) value};
                            // MethodCache.find is tried with a numeric key first; only when it
                            // yields null is MethodCache.load called, with arguments built from
                            // platform calls and a name from decodeFromTableA.
                            Object method = MethodCache.find(1124581029);
                            if (method == null) {
                                char keyChar = (char) (Gravity.getAbsoluteGravity(0, 0) + 9933);
                                int start = View.MeasureSpec.makeMeasureSpec(0, 0) + 28;
                                int size = (ViewConfiguration.getTouchSlop() >> 8) + 967;
                                byte nameBase = (byte) (decodeKeyF & 0x16);
                                byte nameCount = (byte) 0;
                                method = MethodCache.load(keyChar, start, size, -686001854, false,
                                        decodeFromTableA(nameBase, nameCount, (byte) nameCount), new Class[]{int.class});
                            }
                            // The receiver is null, so the resolved method must be static; its
                            // boxed result is cast to Character.
                            mappedValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            // Storing the throwable and leaving the labeled block sends every
                            // lookup failure to the shared unwrap after the block.
                            failure = thrown;
                            break decode;
                        }
                        mapped[tableIndex] = mappedValue;
                    }
                    table = mapped;
                }
                // charKey goes through the same int-to-char mapping to give columns, the row
                // length of the table grid.
                char key = charKey;
                char columns;
                try {
                    Object[] args = {(int) key};
                    Object method = MethodCache.find(1124581029);
                    if (method == null) {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        char keyChar = (char) (9934 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                        int start = View.MeasureSpec.getMode(0) + 28;
                        int size = Color.alpha(0) + 967;
                        byte nameBase = (byte) (decodeKeyF & 0x16);
                        byte nameCount = (byte) 0;
                        method = MethodCache.load(keyChar, start, size, -686001854, false,
                                decodeFromTableA(nameBase, nameCount, (byte) nameCount), new Class[]{int.class});
                    }
                    columns = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decode;
                }
                // The output is sized by length, not by the input, so encoded must hold at least
                // length characters or the pair reads overrun.
                char[] output = new char[length];
                int pairedLength;
                // With an odd length, the last character is decoded on its own by subtracting
                // shift. For example, with length 5, pairedLength is 4 and output[4] = chars[4] -
                // shift, while indexes 0 to 3 are decoded as two pairs.
                if (length % 2 != 0) {
                    pairedLength = length - 1;
                    output[pairedLength] = (char) (chars[pairedLength] - shift);
                } else {
                    pairedLength = length;
                }
                // Pairs are decoded from left to right; state.index moves forward by 2 at the end
                // of each pass.
                if (pairedLength > 1) {
                    state.index = 0;
                    while (true) {
                        int index = state.index;
                        if (index >= pairedLength) {
                            break;
                        }
                        char first = chars[index];
                        state.first = first;
                        char second = chars[index + 1];
                        state.second = second;
                        // A pair of equal characters skips the table: each character is only
                        // shifted back by shift.
                        if (first == second) {
                            output[index] = (char) (first - shift);
                            index++;
                            output[index] = (char) (second - shift);
                        } else {
                            // For different characters, a 13-argument helper receives the state
                            // and columns and returns the first column. After it returns, the code
                            // reads secondColumn, firstRow and secondRow from state.
                            int firstColumn;
                            try {
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) columns;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) columns;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) columns;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) columns;
                                args[1] = state;
                                args[0] = state;
                                Object method = MethodCache.find(-555558147);
                                if (method == null) {
                                    char keyChar = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 32861);
                                    int start = Drawable.resolveOpacity(0, 0) + 28;
                                    int size = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 2271;
                                    byte nameBase = (byte) decodeTableA[1];
                                    byte nameCount = (byte) 0;
                                    String name = decodeFromTableA(nameBase, nameCount, (byte) nameCount);
                                    Class[] types = new Class[13];
                                    types[0] = Object.class;
                                    types[1] = Object.class;
                                    Class<Integer> intType = int.class;
                                    types[2] = intType;
                                    types[3] = Object.class;
                                    types[4] = Object.class;
                                    types[5] = intType;
                                    types[6] = Object.class;
                                    types[7] = Object.class;
                                    types[8] = intType;
                                    types[9] = Object.class;
                                    types[10] = Object.class;
                                    types[11] = intType;
                                    types[12] = Object.class;
                                    method = MethodCache.load(keyChar, start, size, 1257837850, false, name, types);
                                }
                                firstColumn = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            int secondColumn = state.secondColumn;
                            // When both characters share a column, a second reflective helper
                            // returns the first table index. The second index comes from the row
                            // and column stored in state.
                            if (firstColumn == secondColumn) {
                                int firstIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) columns;
                                    args[8] = state;
                                    args[7] = (int) columns;
                                    args[6] = (int) columns;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) columns;
                                    args[2] = (int) columns;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = MethodCache.find(-109309472);
                                    if (method == null) {
                                        char keyChar = (char) (45582 - TextUtils.indexOf("", ""));
                                        int start = ExpandableListView.getPackedPositionGroup(0L) + 24;
                                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                        int size = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)
                                                + 241;
                                        Class[] types = new Class[11];
                                        types[0] = Object.class;
                                        types[1] = Object.class;
                                        Class<Integer> intType = int.class;
                                        types[2] = intType;
                                        types[3] = intType;
                                        types[4] = Object.class;
                                        types[5] = Object.class;
                                        types[6] = intType;
                                        types[7] = intType;
                                        types[8] = Object.class;
                                        types[9] = intType;
                                        types[10] = Object.class;
                                        method = MethodCache.load(keyChar, start, size, 1835523591, false, "", types);
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decode;
                                }
                                // Row-major index: with columns 5, secondRow 2 and secondColumn 3,
                                // the index is 2 * 5 + 3 = 13.
                                int secondIndex = state.secondRow * columns + state.secondColumn;
                                int position = state.index;
                                output[position] = table[firstIndex];
                                output[position + 1] = table[secondIndex];
                                // stateA is updated only in this branch and in the same-row
                                // branch; the value does not affect the output.
                                stateA = (stateB + 5) % 128;
                            } else {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                // When both characters share a row, each column is replaced by
                                // a_2.c(column, columns, 1, columns) and written back to state,
                                // and both outputs are then read from the original rows at the new
                                // columns.
                                if (firstRow == secondRow) {
                                    stateA = (stateB + 49) % 128;
                                    int shiftedFirst = state.firstColumn = androidx.concurrent.futures.a_2.c(
                                            state.firstColumn, columns, 1, columns);
                                    int shiftedSecond = state.secondColumn = androidx.concurrent.futures.a_2.c(
                                            secondColumn, columns, 1, columns);
                                    int position = state.index;
                                    output[position] = table[firstRow * columns + shiftedFirst];
                                    output[position + 1] = table[secondRow * columns + shiftedSecond];
                                } else {
                                    // Different rows and columns: each character takes the other's
                                    // column on its own row. With columns 5, the first character
                                    // at (1, 2) and the second at (3, 4), the outputs are table[1
                                    // * 5 + 4] = table[9] and table[3 * 5 + 2] = table[17].
                                    int secondIndex = secondRow * columns + state.firstColumn;
                                    int position = state.index;
                                    output[position] = table[firstRow * columns + secondColumn];
                                    output[position + 1] = table[secondIndex];
                                }
                            }
                        }
                        state.index += 2;
                    }
                }
                // Every output character, including the odd tail character, is XORed with 0x359a
                // last, so the pair decoding works on the XORed form.
                for (int outIndex = 0; outIndex < length; outIndex++) {
                    output[outIndex] ^= 0x359a;
                }
                // Callers pass a one-element array and read the string from element 0.
                result[0] = new String(output);
                return;
            }
            // Reflection wraps a helper's exception as the cause, so the cause is thrown when
            // there is one; otherwise the stored throwable itself is thrown.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Decodes a class or method name from the encoded byte or short tables.
    private static void buildReflectionName(int lengthCode, int offset, int startCode, short addend, byte xorMask,
            Object[] result) {
        // Builds a string character by character. A reflective lookup gives the length, and each
        // character after the first is the previous character plus a masked table value, read
        // backwards from a computed position.
        try {
            // In state, position is the next table index, current and previous are the last two
            // characters, and count is how many characters have been appended.
            CipherState state = new CipherState();
            StringBuilder stringBuilder = new StringBuilder();
            int offsetKey = keyOffset;
            Throwable failure;
            decode: {
                int length;
                try {
                    // The length comes from a static (int, int) reflective method called with
                    // lengthCode and keyOffset.
                    Object[] args = new Object[2];
                    args[1] = offsetKey;
                    args[0] = lengthCode;
                    Object method = MethodCache.find(-1365241712);
                    if (method == null) {
                        char keyChar = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
                        int start = 37 - View.MeasureSpec.makeMeasureSpec(0, 0);
                        int size = 995 - (ViewConfiguration.getEdgeSlop() >> 16);
                        byte nameBase = (byte) 0;
                        byte nameCount = (byte) nameBase;
                        String name = decodeFromTableA(nameBase, nameCount, (byte) nameCount);
                        Class[] types = new Class[2];
                        types[1] = types[0] = int.class;
                        method = MethodCache.load(keyChar, start, size, 985390967, false, name, types);
                    }
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decode;
                }
                int lengthAdjust;
                // A length of -1 selects the path that reads the real length from a table, and
                // lengthAdjust = 1 also moves the start position one slot further.
                if (length == -1) {
                    lengthAdjust = 1;
                } else {
                    lengthAdjust = 0;
                }
                if (lengthAdjust != 0) {
                    // When encodedBytes is non-null, each byte is first mapped through a
                    // reflective int-to-byte method into a local copy.
                    byte[] bytes = encodedBytes;
                    if (bytes != null) {
                        int bytesLength = bytes.length;
                        byte[] mapped = new byte[bytesLength];
                        stateB = (stateA + 51) % 128;
                        for (int index = 0; index < bytesLength; index++) {
                            byte value = bytes[index];
                            byte mappedValue;
                            try {
                                Object[] args = {(int) value};
                                Object method = MethodCache.find(-911273502);
                                if (method == null) {
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    method = MethodCache.load((char) ((packedPositionForChild < 0L ? -1
                                            : packedPositionForChild == 0L ? 0 : 1) + 20415),
                                            TextUtils.indexOf("", '0') + 38, View.getDefaultSize(0, 0) + 2739,
                                            1572134405, false, "", new Class[]{int.class});
                                }
                                mappedValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            mapped[index] = mappedValue;
                        }
                        stateB = (stateA + 9) % 128;
                        bytes = mapped;
                    }
                    // Byte path: the index comes from a reflective lookup on offset and keySeed.
                    // Each term is XORed with the long constant and cut to 32 bits, and the sum is
                    // cut to a byte, so the length here lies in -128..127.
                    if (bytes != null) {
                        stateA = (stateB + 17) % 128;
                        byte[] source = encodedBytes;
                        int seedKey = keySeed;
                        int sourceIndex;
                        try {
                            Object[] args = new Object[2];
                            args[1] = seedKey;
                            args[0] = offset;
                            Object method = MethodCache.find(-1365241712);
                            if (method == null) {
                                char keyChar = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                int start = TextUtils.indexOf("", '0', 0, 0) + 38;
                                int size = Color.green(0) + 995;
                                byte nameBase = (byte) 0;
                                byte nameCount = (byte) nameBase;
                                String name = decodeFromTableA(nameBase, nameCount, (byte) nameCount);
                                Class[] types = new Class[2];
                                types[1] = types[0] = int.class;
                                method = MethodCache.load(keyChar, start, size, 985390967, false, name, types);
                            }
                            sourceIndex = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        length = (byte) ((byte) (int) (source[sourceIndex] ^ 0xd9873c72042d0897L)
                                + (int) (keyOffset ^ 0xd9873c72042d0897L));
                    } else {
                        // Short path: the index is offset plus the low 32 bits of keySeed XOR the
                        // constant, and the length is cut to a short, giving -32768..32767.
                        length = (short) ((short) (int) (shortTable[offset
                                + (int) (keySeed ^ 0xd9873c72042d0897L)]
                                ^ 0xd9873c72042d0897L) + (int) (keyOffset ^ 0xd9873c72042d0897L));
                    }
                }
                // A length of zero or less skips all decoding and returns an empty string.
                if (length > 0) {
                    // The start position is offset + length - 2 plus the keySeed term plus
                    // lengthAdjust; each character after the first is read at this position, which
                    // then moves down by one.
                    state.position = offset + length - 2
                            + (int) (keySeed ^ 0xd9873c72042d0897L) + lengthAdjust;
                    // A four-argument static helper receives the state, startCode, seedValue and
                    // the builder. Its return value is used as a StringBuilder, and state.current
                    // is appended as the first character.
                    int seed = seedValue;
                    Object started;
                    try {
                        Object[] args = new Object[4];
                        args[3] = stringBuilder;
                        args[2] = seed;
                        args[1] = startCode;
                        args[0] = state;
                        Object method = MethodCache.find(1965429724);
                        if (method == null) {
                            char keyChar = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            int start = 43 - KeyEvent.keyCodeFromString("");
                            int size = 615 - (android.os.Process.myPid() >> 22);
                            byte nameBase = (byte) decodeTableA.length;
                            byte nameCount = (byte) (nameBase - 4);
                            String name = decodeFromTableA(nameBase, nameCount, (byte) nameCount);
                            Class[] types = new Class[4];
                            types[0] = Object.class;
                            types[2] = types[1] = int.class;
                            types[3] = Object.class;
                            method = MethodCache.load(keyChar, start, size, -516039621, false, name, types);
                        }
                        started = ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decode;
                    }
                    ((StringBuilder) started).append(state.current);
                    state.previous = state.current;
                    // The XOR copy of encodedBytes is used only to test for null, which decides
                    // between the byte and the short table in the loop.
                    byte[] bytes = encodedBytes;
                    if (bytes != null) {
                        int bytesLength = bytes.length;
                        byte[] mapped = new byte[bytesLength];
                        for (int index = 0; index < bytesLength; index++) {
                            mapped[index] = (byte) (int) (bytes[index] ^ 0xd9873c72042d0897L);
                        }
                        bytes = mapped;
                    }
                    int useBytes = bytes != null ? 1 : 0;
                    state.count = 1;
                    // Each further character is the previous one plus ((tableValue + addend) cut
                    // to the table width, XOR xorMask). For example, with previous 97, table value
                    // 3, addend 0 and mask 0, the next character is 100; this runs until count
                    // reaches length.
                    while (state.count < length) {
                        int counter = (stateB + 75) % 128;
                        stateA = counter;
                        if (useBytes != 0) {
                            counter += 3;
                            stateB = counter % 128;
                            byte value = (byte) (int) (encodedBytes[state.position--]
                                    ^ 0xd9873c72042d0897L);
                            state.current = (char) (state.previous + ((byte) (value + addend) ^ xorMask));
                        } else {
                            short value = (short) (int) (shortTable[state.position--]
                                    ^ 0xd9873c72042d0897L);
                            state.current = (char) (state.previous + ((short) (value + addend) ^ xorMask));
                        }
                        stringBuilder.append(state.current);
                        state.previous = state.current;
                        state.count++;
                    }
                }
                // The string is returned through result[0], the same out-parameter convention as
                // decryptString.
                result[0] = stringBuilder.toString();
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Expects a two-element array holding the receiving forwarder and the ProtocolErrorEvent, in
     * that order, as built by protocolError.
     */
    private static Object handleProtocolError(Object[] inputArgument) {
        ChallengeStatusForwarder receiver = (ChallengeStatusForwarder) inputArgument[0];
        ProtocolErrorEvent event = (ProtocolErrorEvent) inputArgument[1];
        ChallengeStatusHandler handler = receiver.handler;
        // length and shift for decryptString are computed from platform calls rather than written
        // as constants.
        int length = 1 - TextUtils.getTrimmedLength("");
        byte shift = (byte) (5 - Color.alpha(0));
        Object[] decoded = new Object[1];
        decryptString("", length, shift, decoded);
        // The decoded string is interned, so repeated calls share one instance.
        String errStr = ((String) decoded[0]).intern();
        String errCodeStr = event.getAdditionalDetails();
        // The Error result pairs the decoded string with the event's additional details and goes
        // straight to the handler.
        handler.onCompletion(new ChallengeResult.Error(errStr, errCodeStr));
        // The parity of flowCounter + 73 decides whether throw null is reached after the handler
        // has already been called.
        int counter = flowCounter + 73;
        flowIndex = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * Only args is used; the three int parameters are accepted and ignored.
     */
    public static Object dispatchProtocolError(Object[] args, int parserState, int eventTypeId, int identityHash) {
        return handleProtocolError(args);
    }

    @Override // com.adyen.threeds2.ChallengeStatusReceiver
    public final void cancelled() {
        // Builds a Cancelled result from a decoded string and a message that
        // StatusDetails.describe produces for USER_CANCEL.
        ChallengeStatusHandler handler = this.handler;
        long uptimeMillis = SystemClock.uptimeMillis();
        // The decode length is the sign of uptimeMillis: -1, 0 or 1.
        int length = uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1;
        byte shift = (byte) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 5);
        Object[] decoded = new Object[1];
        decryptString("", length, shift, decoded);
        String errStr = ((String) decoded[0]).intern();
        // describe is given the USER_CANCEL result, a fresh DetailsFormat and null for the other
        // two arguments.
        String cancelMsg = threeds.status.StatusDetails.describe(threeds.status.ChallengeResult.USER_CANCEL, null,
                new threeds.format.DetailsFormat(), null);

        ChallengeResult.Cancelled cancelled = new ChallengeResult.Cancelled(errStr, cancelMsg);
        handler.onCompletion(cancelled);
        // Unlike the other callbacks, this one updates flowIndex with no parity test after
        // delivery.
        flowIndex = (flowCounter + 73) % 128;
    }

    @Override // com.adyen.threeds2.ChallengeStatusReceiver
    public final void completed(CompletionEvent event) {
        // The event's transaction status goes into the Completed result unchanged, with no
        // decoding.
        ChallengeResult.Completed completed = new ChallengeResult.Completed(event.getTransactionStatus());
        this.handler.onCompletion(completed);
        // The handler has already received the result when the parity of flowCounter + 41 is
        // tested.
        int counter = flowCounter + 41;
        flowIndex = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
    }

    @Override // com.adyen.threeds2.ChallengeStatusReceiver
    public final void protocolError(ProtocolErrorEvent event) {
        // Packs this receiver and the event into the array that handleProtocolError expects; the
        // other arguments are ignored there.
        dispatchProtocolError(new Object[]{this, event}, 1144505497, -1144505497, System.identityHashCode(this));
    }

    @Override // com.adyen.threeds2.ChallengeStatusReceiver
    public final void runtimeError(RuntimeErrorEvent event) {
        try {
            // Builds the Error result first but delivers it only after the timestamp and guard
            // steps. Any exception in those steps, including class or method lookup failures,
            // propagates and the handler gets nothing.
            ChallengeStatusHandler handler = this.handler;
            int length = -TextUtils.lastIndexOf("", '0', 0);
            byte shift = (byte) (4 - TextUtils.lastIndexOf("", '0', 0, 0));
            Object[] decoded = new Object[1];
            decryptString("", length, shift, decoded);
            String errStr = ((String) decoded[0]).intern();
            String errCodeStr = event.getAdditionalDetails();
            ChallengeResult.Error error = new ChallengeResult.Error(errStr, errCodeStr);
            // The timestamp is a static field resolved through MethodCache, with its name built by
            // decodeFromTableC(1, 0, 1), because decodeKeyB & 3 is 1.
            Object timestampField = MethodCache.find(599476953);
            if (timestampField == null) {
                char keyChar = (char) (11154 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                int start = 34 - (ViewConfiguration.getLongPressTimeout() >> 16);
                int size = 818 - (ViewConfiguration.getTouchSlop() >> 8);
                byte nameBase = (byte) (decodeKeyB & 3);
                byte nameCount = (byte) (nameBase - 1);
                Object[] name = new Object[1];
                decodeFromTableC(nameBase, nameCount, (byte) (nameCount + 1), name);
                timestampField = MethodCache.load(keyChar, start, size, -1214216898, false, (String) name[0], null);
            }
            // getLong(null) requires a static long field. A stored value of -1 skips the time
            // comparison and always takes the refresh path.
            long lastCheck = ((Field) timestampField).getLong(null);
            Object[] guard;
            check: {
                // deadline is lastCheck + 1928. If the current clock reading is at most the
                // deadline, the stored guard array is reused. For example, with lastCheck 10000
                // and a reading of 11000 the array is reused, while a reading of 12000 causes a
                // refresh.
                if (lastCheck != -1L) {
                    long deadline = lastCheck + 1928L;
                    int lengthCode = View.resolveSize(0, 0) - 54;
                    int offset = -1075949321 - (ViewConfiguration.getPressedStateDuration() >> 16);
                    float pointLength = PointF.length(0.0F, 0.0F);
                    int startCode = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 1426216669;
                    short addend = (short) Color.alpha(0);
                    byte xorMask = (byte) View.MeasureSpec.makeMeasureSpec(0, 0);
                    Object[] className = new Object[1];
                    buildReflectionName(lengthCode, offset, startCode, addend, xorMask, className);
                    // The class and its no-argument method are both named by buildReflectionName;
                    // the method must be static and return a long.
                    Class<?> clockClass = Class.forName((String) className[0]);
                    int methodLengthCode = ExpandableListView.getPackedPositionGroup(0L) - 61;
                    int methodOffset = -1075949300 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    int methodStartCode = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                            + 1426216672;
                    short methodAddend = (short) (-1 - TextUtils.lastIndexOf("", '0', 0));
                    byte methodMask = (byte) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                    Object[] methodName = new Object[1];
                    buildReflectionName(methodLengthCode, methodOffset, methodStartCode, methodAddend, methodMask,
                            methodName);
                    // Passing null as the parameter types looks up a method with no parameters,
                    // and invoke(null, null) calls it as static.
                    if (deadline >= ((Long) clockClass.getDeclaredMethod((String) methodName[0], null)
                            .invoke(null, null)).longValue()) {
                        // The guard array is a second static field, resolved the same way, with
                        // its name built by decodeFromTableC(0, 1, 0).
                        Object guardField = MethodCache.find(-86779850);
                        if (guardField == null) {
                            char keyChar = (char) (11154 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                            int start = Gravity.getAbsoluteGravity(0, 0) + 34;
                            int size = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 818;
                            byte nameBase = (byte) 0;
                            byte nameCount = (byte) (nameBase + 1);
                            Object[] name = new Object[1];
                            decodeFromTableC(nameBase, nameCount, (byte) (nameCount - 1), name);
                            guardField = MethodCache.load(keyChar, start, size, 1858607057, false, (String) name[0],
                                    null);
                        }
                        // The stored array holds an int[1] in slot 0, an int[1] in slot 1 and a
                        // String in slot 2. These are copied into fresh arrays, so the stored
                        // array itself is not modified on this path.
                        Object[] cached = (Object[]) ((Field) guardField).get(null);
                        guard = new Object[4];
                        int[] firstSlot = (int[]) (guard[0] = new int[1]);
                        int[] secondSlot = (int[]) (guard[1] = new int[1]);
                        guard[3] = new int[1];
                        int firstValue = ((int[]) cached[0])[0];
                        int secondValue = ((int[]) cached[1])[0];
                        String label = (String) cached[2];
                        firstSlot[0] = firstValue;
                        secondSlot[0] = secondValue;
                        guard[2] = label;
                        // The identity hash is mixed with constants by a_2.w. Shifts of 13, 17 and
                        // 5 then follow, which is the usual 32-bit xorshift step, and the result
                        // goes into slot 3.
                        int identityHashCode = System.identityHashCode(this);
                        int mixed = androidx.concurrent.futures.a_2.w(~(identityHashCode | 0x176e59f5)
                                | (~(0xdea80db | identityHashCode) | 0xe0112600), 623,
                                (~identityHashCode | 0x56a00d1) * -623
                                + (~(0x1feed9ff | identityHashCode) * 623 - 322937928), 1851629184);
                        int shifted = mixed ^ mixed << 13;
                        int shiftedAgain = shifted ^ shifted >>> 17;
                        ((int[]) guard[3])[0] = shiftedAgain ^ shiftedAgain << 5;
                        // Leaving the labeled block skips the refresh and the timestamp write, so
                        // lastCheck keeps its old value.
                        break check;
                    }
                }
                // Refresh path: a reflectively named public static method taking one Object is
                // called with this, and it returns an int hash.
                int lengthCode = -60 - TextUtils.getOffsetBefore("", 0);
                int offset = TextUtils.getOffsetAfter("", 0) - 1075949286;
                int startCode = ExpandableListView.getPackedPositionChild(0L) + 1426216679;
                short addend = (short) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                byte xorMask = (byte) View.getDefaultSize(0, 0);
                Object[] className = new Object[1];
                buildReflectionName(lengthCode, offset, startCode, addend, xorMask, className);
                Class<?> hashClass = Class.forName((String) className[0]);
                int methodLengthCode = -61 - TextUtils.lastIndexOf("", '0');
                int methodOffset = -1075949271 - Color.blue(0);
                int methodStartCode = (byte) KeyEvent.getModifierMetaStateMask() + 1426216678;
                short methodAddend = (short) Color.argb(0, 0, 0, 0);
                byte methodMask = (byte) (TextUtils.indexOf("", '0', 0, 0) + 1);
                Object[] methodName = new Object[1];
                buildReflectionName(methodLengthCode, methodOffset, methodStartCode, methodAddend, methodMask,
                        methodName);
                int hash = ((Integer) hashClass.getMethod((String) methodName[0], Object.class).invoke(null, this))
                        .intValue();
                flowCounter = (flowIndex + 67) % 128;
                // A class and method named by decodeFromTableD are called with the hash and
                // 1851629184, and they return the new guard array.
                try {
                    Object[] args = new Object[2];
                    args[1] = 1851629184;
                    args[0] = hash;
                    byte[] table = decodeTableD;
                    byte nameCount = (byte) table[19];
                    byte nameBase = (byte) (decodeKeyE & 0x1df);
                    byte nameOffset = (byte) table[10];
                    Object[] guardClassName = new Object[1];
                    decodeFromTableD(nameCount, nameBase, nameOffset, guardClassName);
                    Class<?> guardClass = Class.forName((String) guardClassName[0]);
                    byte methodCount = (byte) table[39];
                    byte methodNameOffset = (byte) table[63];
                    Object[] guardMethodName = new Object[1];
                    decodeFromTableD(methodCount, (byte) (methodCount | 0x27), methodNameOffset, guardMethodName);
                    String guardMethod = (String) guardMethodName[0];
                    Class[] types = new Class[2];
                    types[1] = types[0] = int.class;
                    guard = (Object[]) guardClass.getMethod(guardMethod, types).invoke(null, args);
                } catch (Throwable thrown) {
                    // As in the decoders, the cause of a reflective failure is thrown in place of
                    // its wrapper.
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // The new guard array replaces the one in the static field, so later calls within
                // the time window reuse it.
                Object guardField = MethodCache.find(-86779850);
                if (guardField == null) {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    char keyChar = (char) (11155 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    int start = 34 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                    int size = 818 - (ViewConfiguration.getScrollBarSize() >> 8);
                    byte nameBase = (byte) 0;
                    byte nameCount = (byte) (nameBase + 1);
                    Object[] name = new Object[1];
                    decodeFromTableC(nameBase, nameCount, (byte) (nameCount - 1), name);
                    guardField = MethodCache.load(keyChar, start, size, 1858607057, false, (String) name[0], null);
                }
                ((Field) guardField).set(null, guard);
                // The clock is read again, with the same class and method names as the comparison
                // above. Any Exception here becomes a RuntimeException with no message or cause.
                long now;
                try {
                    int clockLengthCode = Color.argb(0, 0, 0, 0) - 54;
                    int clockOffset = (ViewConfiguration.getTapTimeout() >> 16) - 1075949321;
                    int clockStartCode = View.combineMeasuredStates(0, 0) + 1426216669;
                    float pointLength = PointF.length(0.0F, 0.0F);
                    short clockAddend = (short) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                    byte clockMask = (byte) ExpandableListView.getPackedPositionGroup(0L);
                    Object[] clockClassName = new Object[1];
                    buildReflectionName(clockLengthCode, clockOffset, clockStartCode, clockAddend, clockMask,
                            clockClassName);
                    Class<?> clockClass = Class.forName((String) clockClassName[0]);
                    int timeLengthCode = -62 - MotionEvent.axisFromString("");
                    int timeOffset = -1075949300 - TextUtils.getTrimmedLength("");
                    int timeStartCode = 1426216721 - AndroidCharacter.getMirror('0');
                    short timeAddend = (short) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                    byte timeMask = (byte) TextUtils.getTrimmedLength("");
                    Object[] timeMethodName = new Object[1];
                    buildReflectionName(timeLengthCode, timeOffset, timeStartCode, timeAddend, timeMask,
                            timeMethodName);
                    now = ((Long) clockClass.getDeclaredMethod((String) timeMethodName[0], null).invoke(null, null))
                            .longValue();
                } catch (Exception exception) {
                    throw new RuntimeException();
                }
                // The reading is stored in the same timestamp field that was read at the start
                // (same cache key), which starts a new 1928-unit window.
                Long setVal = now;
                Object lastCheckField = MethodCache.find(599476953);
                if (lastCheckField == null) {
                    char keyChar = (char) (11154 - View.getDefaultSize(0, 0));
                    int start = 33 - TextUtils.indexOf("", '0');
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    int size = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 818;
                    byte nameBase = (byte) (decodeKeyB & 3);
                    byte nameCount = (byte) (nameBase - 1);
                    Object[] name = new Object[1];
                    decodeFromTableC(nameBase, nameCount, (byte) (nameCount + 1), name);
                    lastCheckField = MethodCache.load(keyChar, start, size, -1214216898, false, (String) name[0], null);
                }
                ((Field) lastCheckField).set(null, setVal);
            }
            // Slots 0 and 1 of the guard array, either reused or fresh, decide which of the two
            // branches below runs.
            int secondValue = ((int[]) guard[1])[0];
            int firstValue = ((int[]) guard[0])[0];
            // Equal slots: a next array is built from the guard's slots, and its slot 3 is mixed
            // from the identity hash, fixed constants and the previous slot 3 value.
            if (firstValue == secondValue) {
                Object[] next = new Object[4];
                int[] firstSlot = (int[]) (next[0] = new int[1]);
                int[] secondSlot = (int[]) (next[1] = new int[1]);
                next[3] = new int[1];
                int previousMix = ((int[]) guard[3])[0];
                int storedFirst = ((int[]) guard[0])[0];
                int storedSecond = ((int[]) guard[1])[0];
                String label = (String) guard[2];
                firstSlot[0] = storedFirst;
                secondSlot[0] = storedSecond;
                next[2] = label;
                int masked = ~(System.identityHashCode(this) | 0xfcfdcc08);
                int mixed = androidx.concurrent.futures.a_2.w(masked | 0xc840c00, 196,
                        (0xf079c008 | masked) * -196 - 1851674823, previousMix);
                int shifted = mixed ^ mixed << 13;
                int shiftedAgain = shifted ^ shifted >>> 17;
                ((int[]) next[3])[0] = shiftedAgain ^ shiftedAgain << 5;
                flowIndex = (flowCounter + 115) % 128;
            } else {
                // Unequal slots: the int XOR of the two values is widened to long with sign
                // extension and then XORed with 0xf5d4910b00000000. For example, values 1 and 3
                // give 2, and the result is 0xf5d4910b00000002.
                new ArrayList<>().add((String) guard[2]);
                long combined = secondValue ^ firstValue ^ 0xf5d4910b00000000L;
                // A class and a static (long, long) method named by decodeFromTableD are called
                // with the combined value and -170618597.
                try {
                    Object[] args = new Object[2];
                    args[1] = -170618597L;
                    args[0] = combined;
                    byte[] table = decodeTableD;
                    byte nameCount = (byte) (table[42] - 1);
                    byte nameBase = (byte) -table[60];
                    byte nameOffset = (byte) table[10];
                    Object[] reportClassName = new Object[1];
                    decodeFromTableD(nameCount, nameBase, nameOffset, reportClassName);
                    Class<?> reportClass = Class.forName((String) reportClassName[0]);
                    byte methodCount = (byte) table[63];
                    byte methodBase = (byte) methodCount;
                    Object[] reportMethodName = new Object[1];
                    decodeFromTableD(methodCount, methodBase, (byte) methodBase, reportMethodName);
                    String reportMethod = (String) reportMethodName[0];
                    Class[] types = new Class[2];
                    types[1] = types[0] = long.class;
                    reportClass.getMethod(reportMethod, types).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // After that call, a next array is built as in the equal case, but with different
                // constants in the slot 3 mix.
                Object[] next = new Object[4];
                int[] firstSlot = (int[]) (next[0] = new int[1]);
                int[] secondSlot = (int[]) (next[1] = new int[1]);
                next[3] = new int[1];
                int previousMix = ((int[]) guard[3])[0];
                int storedFirst = ((int[]) guard[0])[0];
                int storedSecond = ((int[]) guard[1])[0];
                String label = (String) guard[2];
                firstSlot[0] = storedFirst;
                secondSlot[0] = storedSecond;
                next[2] = label;
                int masked = ~(System.identityHashCode(this) | 0xf5ae8fe);
                int mixed = androidx.concurrent.futures.a_2.w(masked | 0xf0201001, 658,
                        (0xf57218e5 | masked) * -658 - 1235307743, previousMix);
                int shifted = mixed ^ mixed << 13;
                int shiftedAgain = shifted ^ shifted >>> 17;
                ((int[]) next[3])[0] = shiftedAgain ^ shiftedAgain << 5;
            }
            // The Error built at the start reaches the handler only if every step above completed
            // without throwing.
            handler.onCompletion(error);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override // com.adyen.threeds2.ChallengeStatusReceiver
    public final void timedout() {
        // Builds a Timeout result from a decoded string and a message that StatusDetails.describe
        // produces for TIMEOUT.
        ChallengeStatusHandler handler = this.handler;
        int length = View.MeasureSpec.getSize(0) + 1;
        float maxVolume = AudioTrack.getMaxVolume();
        // shift is 4 plus the sign of the maximum AudioTrack volume.
        byte shift = (byte) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 4);
        Object[] decoded = new Object[1];
        decryptString("", length, shift, decoded);
        String erroNotif = ((String) decoded[0]).intern();
        String timeoutMessage = threeds.status.StatusDetails.describe(threeds.status.ChallengeResult.TIMEOUT, null,
                new threeds.format.DetailsFormat(), null);

        ChallengeResult.Timeout timeout = new ChallengeResult.Timeout(erroNotif, timeoutMessage);
        handler.onCompletion(timeout);
        // The parity of flowIndex + 79 decides whether throw null is reached after the handler has
        // already been called.
        int counter = flowIndex + 79;
        flowCounter = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }

    /**
     * Sets the key values read by buildReflectionName; because encodedBytes is non-null, the
     * byte-based branches are taken.
     */
    public static void initKeys() {
        keySeed = 1141680030;
        keyOffset = 70060251;
        seedValue = -1362058989;
        encodedBytes = new byte[]{};
    }

    private static String decodeFromTableA(byte base, int offset, byte count) {
        // The output has 1 - 3 * count bytes, so count must be zero or negative; for example,
        // count -1 gives 4 bytes. The table index starts at 4 - 2 * offset and the first value is
        // 121 - base.
        int index = 4 - offset * 2;
        int scaledCount = count * 3;
        byte[] table = decodeTableA;
        int value = 121 - base;
        byte[] out = new byte[1 - scaledCount];
        int end = 0 - scaledCount;
        int position;
        // With a null table, the start value is moved by end and the index by one before the loop.
        if (table == null) {
            position = 0;
            value += end;
            index++;
        } else {
            position = 0;
        }
        // Each pass writes the current value and then stops if it was the last position, so the
        // table is read end times. new String(bytes, 0) uses each byte's low 8 bits as a character
        // with high byte 0.
        while (true) {
            out[position] = (byte) value;
            if (position == end) {
                return new String(out, 0);
            }
            byte step = table[index];
            position++;
            value += step;
            index++;
        }
    }

    private static void decodeFromTableC(byte base, short count, int offset, Object[] result) {
        // The first value is 36 * base + 67. The output has 3 * count + 21 bytes, and each step
        // subtracts a table byte plus 5.
        int value = base * 36 + 67;
        int index = 23 - offset * 20;
        int scaledCount = count * 3;
        byte[] table = decodeTableC;
        byte[] out = new byte[scaledCount + 21];
        int end = scaledCount + 20;
        int position;
        if (table == null) {
            value = end + -index - 5;
            position = 0;
        } else {
            position = 0;
        }
        // The index is increased before each write, so the first table read is at 24 - 20 *
        // offset.
        while (true) {
            index++;
            out[position] = (byte) value;
            int nextPosition = position + 1;
            if (position == end) {
                result[0] = new String(out, 0);
                return;
            }
            value = value + -table[index] - 5;
            position = nextPosition;
        }
    }

    private static void decodeFromTableD(int count, byte base, short offset, Object[] result) {
        // The first value is 103 - 6 * offset, and table reads start at 77 - base. The output has
        // count + 11 bytes, and each step adds a table byte minus 3.
        int value = 103 - offset * 6;
        byte[] table = decodeTableD;
        int index = 77 - base;
        byte[] out = new byte[count + 11];
        int end = count + 10;
        int position;
        if (table == null) {
            int previousIndex = index;
            position = 0;
            index++;
            value = previousIndex + end - 3;
        } else {
            position = 0;
        }
        // As in the other table decoders, the last value is written before the end test, so the
        // table is read count + 10 times.
        while (true) {
            out[position] = (byte) value;
            if (position == end) {
                result[0] = new String(out, 0);
                return;
            }
            position++;
            byte step = table[index];
            index++;
            value = value + step - 3;
        }
    }

    public static void initTablesA() {
        // Fills decodeTableC and decodeKeyB; the static block calls it after initTablesC and
        // initTablesD.
        decodeTableC = new byte[]{};
        decodeKeyB = 77;
    }

    public static void initTablesD() {
        // Fills decodeTableD and decodeKeyE, which runtimeError reads.
        decodeTableD = new byte[]{};
        decodeKeyE = 105;
    }

    public static void initTablesC() {
        // Fills decodeTableA and decodeKeyF, which decryptString and buildReflectionName both
        // read.
        decodeTableA = new byte[]{};
        decodeKeyF = 255;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so any throwable, checked or not, leaves without a throws
        // clause; the RuntimeException return type lets callers write throw rethrow(e) to end the
        // path.
        throw (T) thrown;
    }
}
