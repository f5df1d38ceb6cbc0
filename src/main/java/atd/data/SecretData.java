/*
 * Holds a private copy of secret bytes, taken either from a raw array or from a string that a
 * StringDecryptor check accepts; a rejected string raises SdkException instead. Callers get fresh
 * copies of the bytes, a JSON parse of them in the holder's charset, or an identifier computed by
 * StringDecryptor.dispatch, and clearSecret overwrites the held bytes in place. The static block
 * must run init and initKeys before the holder is fetched, because decryptString and decodeText
 * read keyTable, keyChars and keyChar. The counters offsetA/offsetB and stateIndex/stateToken are
 * shared static state; nearly every method advances them modulo 128 and branches on their parity.
 * decryptString looks up helper methods with MethodCache.get, loads any that are absent with
 * MethodCache.load, and invokes them by reflection.
 */
package atd.data;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.concurrent.futures.a_2;

import atd.challenge.ChallengeResult;
import atd.cipher.CipherState;
import atd.codec.StringDecryptor;
import atd.error.ErrorCode;
import atd.exception.SdkException;
import atd.reflect.MethodCache;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SecretData {
    /**
     * Byte table that decodeText walks backwards through; init replaces it with an empty array.
     */
    private static byte[] keyTable = null;
    private static int keySeed;
    /**
     * Character table that decryptString maps, one char at a time, through a reflective helper
     * before it indexes the decoded output; initKeys sets it to an empty array.
     */
    private static char[] keyChars;
    /**
     * Raw value that decryptString passes through the same helper to obtain width, the row length
     * used in row * width + column indexing.
     */
    private static char keyChar;
    // Counters that drive the opaque branches.
    private static int offsetA;
    private static int offsetB;
    /**
     * Second counter pair, kept in 0..127 by the % 128 in every update; instance methods and
     * getHolder advance it.
     */
    private static int stateIndex;
    private static int stateToken;
    /**
     * Shared codec obtained once at class load; getHolder hands it out for the charset, toBytes
     * and as the first dispatch argument.
     */
    private static final StringDecryptor holder;
    private boolean cleared = false;
    /**
     * The reference is final, so clearSecret can only overwrite the array's contents, never swap
     * in another array.
     */
    private final byte[] secret;

    static {
        // init runs first so keyTable exists before anything decodes, and the counters then get
        // fixed starting values.
        init();
        offsetA = 0;
        offsetB = 1;
        stateIndex = 0;
        stateToken = 1;
        initKeys();
        holder = StringDecryptor.getInstance();
        // Starts stateIndex from stateToken: (1 + 1) % 128 = 2.
        stateIndex = (stateToken + 1) % 128;
    }

    public SecretData(byte[] bytes) {
        // Cloning keeps the caller's array and this copy independent, so clearSecret never wipes
        // the caller's bytes; a null argument throws NullPointerException on the clone call.
        secret = (byte[]) bytes.clone();
    }

    /**
     * Calling this again resets the table and key char that decryptString reads.
     */
    public static void initKeys() {
        keyChars = new char[]{};
        keyChar = 30362;
    }

    /**
     * Decodes an encoded string pair by pair against the key table and stores the text in result[0].
     */
    private static void decryptString(int length, byte key, String encoded, Object[] result) {
        // Reflective failures are stored in failure and leave the labeled block; the code after
        // the block unwraps and rethrows them.
        try {
            Object source;
            // A null encoded value leaves input null, which only fails once a character is read,
            // so a length of 0 still yields an empty string.
            if (encoded != null) {
                offsetB = (offsetA + 125) % 128;
                source = encoded.toCharArray();
            } else {
                source = encoded;
            }
            char[] input = (char[]) source;
            CipherState state = new CipherState();
            char[] table = keyChars;
            Throwable failure;
            decode: {
                // Each char of keyChars is mapped by the helper cached under 1124581029 into a new
                // array; keyChars itself is left unchanged.
                if (table != null) {
                    int tableLength = table.length;
                    char[] decodedTable = new char[tableLength];
                    offsetB = (offsetA + 41) % 128;
                    for (int index = 0; index < tableLength; index++) {
                        char tableChar = table[index];
                        char mapped;
                        try {
                            Object[] arguments = {(int) tableChar};
                            Object method = MethodCache.get(1124581029);
                            if (method == null) {
                                // View.MeasureSpec.getMode(0) is 0, so the seed here is 9933, the
                                // same value Color.blue(0) gives in the second lookup.
                                char seed = (char) (View.MeasureSpec.getMode(0) + 9933);
                                int nameLength = TextUtils.getCapsMode("", 0, 0) + 28;
                                int offset = 967 - (android.os.Process.myPid() >> 22);
                                byte one = (byte) 1;
                                byte zero = (byte) (one - 1);
                                method = MethodCache.load(seed, nameLength, offset, -686001854, false,
                                        decodeText(one, zero, (byte) zero), new Class[]{int.class});
                            }
                            mapped = (Character) ((Method) method).invoke(null, arguments);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        decodedTable[index] = mapped;
                    }
                    table = decodedTable;
                }
                // width comes from keyChar through the same helper and is the row length of table,
                // so a cell at row r, column c sits at index r * width + c.
                char rawKeyChar = keyChar;
                char width;
                try {
                    Object[] arguments = {(int) rawKeyChar};
                    Object method = MethodCache.get(1124581029);
                    if (method == null) {
                        char seed = (char) (9933 - Color.blue(0));
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        // currentThreadTimeMillis is never negative, so the comparison yields 1
                        // and nameLength is 28, the same value the first lookup computes.
                        int nameLength = 29 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
                        int offset = 967 - TextUtils.getTrimmedLength("");
                        byte one = (byte) 1;
                        byte zero = (byte) (one - 1);
                        method = MethodCache.load(seed, nameLength, offset, -686001854, false,
                                decodeText(one, zero, (byte) zero), new Class[]{int.class});
                    }
                    width = (Character) ((Method) method).invoke(null, arguments);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                char[] output = new char[length];
                int pairLength;
                // An odd length leaves one trailing char to handle on its own; on the even-counter
                // branch pairLength is length - 1, so for length 31 the last char is output[30] =
                // input[30] - key and pairs start at 0, 2, …, 28.
                if (length % 2 != 0) {
                    int counter = offsetB + 67;
                    offsetA = counter % 128;
                    if (counter % 2 != 0) {
                        pairLength = length + 12;
                        output[pairLength] = (char) (input[pairLength] + key);
                    } else {
                        pairLength = length - 1;
                        output[pairLength] = (char) (input[pairLength] - key);
                    }
                } else {
                    pairLength = length;
                }
                // Pairs are walked two at a time through state.position, which the reflective
                // helpers also receive, so position must be advanced only at the end of the loop.
                if (pairLength > 1) {
                    state.position = 0;
                    while (true) {
                        int position = state.position;
                        if (position >= pairLength) {
                            break;
                        }
                        int counter = (offsetB + 105) % 128;
                        offsetA = counter;
                        char first = input[position];
                        state.firstChar = first;
                        char second = input[position + 1];
                        state.secondChar = second;
                        // Two identical chars cannot be mapped as a pair; on the odd-counter
                        // branch each is simply reduced by key.
                        if (first == second) {
                            counter += 5;
                            offsetB = counter % 128;
                            if (counter % 2 == 0) {
                                output[position] = (char) (first / key);
                                output[position % 1] = (char) (second / key);
                            } else {
                                output[position] = (char) (first - key);
                                position++;
                                output[position] = (char) (second - key);
                            }
                        } else {
                            // The helper cached under -555558147 gets state and width in a 13-slot
                            // argument list; its int result is compared with state.secondColumn to
                            // pick one of three ways of mapping the pair back through table.
                            int column;
                            try {
                                Object[] arguments = new Object[13];
                                arguments[12] = state;
                                arguments[11] = (int) width;
                                arguments[10] = state;
                                arguments[9] = state;
                                arguments[8] = (int) width;
                                arguments[7] = state;
                                arguments[6] = state;
                                arguments[5] = (int) width;
                                arguments[4] = state;
                                arguments[3] = state;
                                arguments[2] = (int) width;
                                arguments[1] = state;
                                arguments[0] = state;
                                Object method = MethodCache.get(-555558147);
                                if (method == null) {
                                    char seed = (char) (32860 - TextUtils.indexOf("", '0'));
                                    int nameLength = 28 - View.MeasureSpec.makeMeasureSpec(0, 0);
                                    // Color.alpha(0) is 0, so offset is 2271.
                                    int offset = 2271 - Color.alpha(0);
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    String name = decodeText(zero, zeroCopy, (byte) zeroCopy);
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
                                    method = MethodCache.load(seed, nameLength, offset, 1257837850, false, name,
                                            parameterTypes);
                                }
                                column = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            int secondColumn = state.secondColumn;
                            // Same-column case: the first char comes from the index a second
                            // helper returns, the second from secondRow * width + secondColumn,
                            // e.g. width 5, row 2, column 3 gives table[13].
                            if (column == secondColumn) {
                                offsetA = (offsetB + 23) % 128;
                                int shiftedIndex;
                                try {
                                    Object[] arguments = new Object[11];
                                    arguments[10] = state;
                                    arguments[9] = (int) width;
                                    arguments[8] = state;
                                    arguments[7] = (int) width;
                                    arguments[6] = (int) width;
                                    arguments[5] = state;
                                    arguments[4] = state;
                                    arguments[3] = (int) width;
                                    arguments[2] = (int) width;
                                    arguments[1] = state;
                                    arguments[0] = state;
                                    Object method = MethodCache.get(-109309472);
                                    if (method == null) {
                                        char seed = (char) (TextUtils.indexOf("", "", 0) + 45582);
                                        int nameLength = 24 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                        int offset = 242 - (ViewConfiguration.getJumpTapTimeout() >> 16);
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
                                        method = MethodCache.load(seed, nameLength, offset, 1835523591, false, "",
                                                parameterTypes);
                                    }
                                    shiftedIndex = (Integer) ((Method) method).invoke(null, arguments);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decode;
                                }
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                int outputPosition = state.position;
                                output[outputPosition] = table[shiftedIndex];
                                output[outputPosition + 1] = table[secondIndex];
                            } else {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                // Same-row case: both columns pass through a_2.c with width before
                                // indexing, and the new columns are written back into state.
                                if (firstRow == secondRow) {
                                    int firstColumn = state.firstColumn = a_2.c(state.firstColumn, width, 1,
                                            width);
                                    int shiftedSecondColumn = state.secondColumn = a_2.c(secondColumn,
                                            width, 1, width);
                                    int outputPosition = state.position;
                                    output[outputPosition] = table[firstRow * width + firstColumn];
                                    output[outputPosition + 1] = table[secondRow * width + shiftedSecondColumn];
                                } else {
                                    int secondIndex = secondRow * width + state.firstColumn;
                                    int outputPosition = state.position;
                                    output[outputPosition] = table[firstRow * width
                                            + secondColumn];
                                    output[outputPosition + 1] = table[secondIndex];
                                }
                            }
                        }
                        // Advancing here, after all three cases, keeps position on pair
                        // boundaries.
                        state.position += 2;
                    }
                }
                // The XOR mask is applied last, to every char including a lone trailing one.
                for (int index = 0; index < length; index++) {
                    output[index] ^= 0x359a;
                }
                result[0] = new String(output);
                return;
            }
            // Method.invoke wraps a helper's exception in InvocationTargetException, so the cause
            // is unwrapped to surface the helper's own exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // rethrow's generic cast lets checked throwables escape without a throws clause; its
            // return type lets the call be written as a throw.
            throw rethrow(thrown);
        }
    }

    /**
     * Always returns holder; the counters move as stateToken = (stateIndex + 121) % 128, then
     * stateIndex = (stateToken + 101) % 128, e.g. stateIndex 2 gives counter 123 (odd), stateToken
     * 123 and stateIndex 96.
     */
    private static StringDecryptor getHolder() {
        int counter = stateIndex + 121;
        int next = counter % 128;
        stateToken = next;
        StringDecryptor current;
        if (counter % 2 == 0) {
            current = holder;
            int unused = 73 / 0;
        } else {
            current = holder;
        }
        next += 101;
        stateIndex = next % 128;
        return current;
    }

    /**
     * Only the held array is overwritten; copies already returned by getSecret keep their bytes,
     * and cleared is set even when secret is null.
     */
    public void clearSecret() {
        byte[] secret = this.secret;
        if (secret != null) {
            // The fill byte follows counter parity: stateToken 1 gives counter 26, which is even,
            // so the array is filled with zeros.
            int counter = stateToken + 25;
            stateIndex = counter % 128;
            if (counter % 2 != 0) {
                Arrays.fill(secret, (byte) 1);
            } else {
                Arrays.fill(secret, (byte) 0);
            }
            stateIndex = (stateToken + 47) % 128;
        }
        cleared = true;
        int counter = stateIndex + 79;
        stateToken = counter % 128;
        if (counter % 2 == 0) {
            int unused = 98 / 0;
        }
    }

    /**
     * Every call returns a new copy so callers cannot change the held bytes; e.g. stateIndex 96
     * gives counter 169 (odd), which returns the clone and sets stateToken to 41.
     */
    public final byte[] getSecret() {
        int counter = stateIndex + 73;
        stateToken = counter % 128;
        if (counter % 2 == 0) {
            secret.clone();
            throw null;
        }
        return (byte[]) secret.clone();
    }

    /**
     * Decodes the copied bytes with the holder's charset and parses them as one JSON object; text
     * that is not such an object raises JSONException.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject(new String(getSecret(), getHolder().getCharset()));
        stateIndex = (stateToken + 99) % 128;
        return jsonObject;
    }

    /**
     * Passes the holder and the held array itself, not a copy, to dispatch, with the holder's
     * identity hash as the last argument; the result is cast to String.
     */
    public final String getIdentifier() {
        stateIndex = (stateToken + 105) % 128;
        Object[] arguments = new Object[2];
        StringDecryptor codec = (StringDecryptor) (arguments[0] = getHolder());
        arguments[1] = secret;
        String identifier = (String) StringDecryptor.dispatch(arguments, 150687307, -150687306,
                System.identityHashCode(codec));
        stateIndex = (stateToken + 79) % 128;
        return identifier;
    }

    /**
     * The string is accepted only when dispatch returns true, in which case holder.toBytes
     * produces the stored bytes.
     */
    public SecretData(String string, ChallengeResult messageVersionDelegate) throws SdkException {
        if ((Boolean) StringDecryptor.dispatch(new Object[]{string}, 1272694828, -1272694828,
                (int) System.currentTimeMillis())) {
            secret = getHolder().toBytes(string);
            return;
        }
        // Color.alpha(0) is 0, so the message length is 31.
        int length = Color.alpha(0) + 31;
        float maxVolume = AudioTrack.getMaxVolume();
        // key is 112 minus the sign of the maximum volume, so a positive maximum gives 111.
        byte key = (byte) (112 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
        Object[] result = new Object[1];
        decryptString(length, key, "",
                result);
        // The decoded message is interned and thrown with DATA_DECRYPTION_FAILURE and the caller's
        // delegate.
        String message = ((String) result[0]).intern();
        ErrorCode code = ErrorCode.DATA_DECRYPTION_FAILURE;
        throw new SdkException(message, code, messageVersionDelegate);
    }

    /**
     * Writes size = 1 - 2 * count bytes, each the running value, which then drops by the next
     * keyTable entry; with count 0 the loop stores one byte and returns before reading the table.
     */
    private static String decodeText(int base, short start, short count) {
        int index = 4 - start * 2;
        int size = 1 - count * 2;
        byte[] table = keyTable;
        int value = 100 - base;
        byte[] bytes = new byte[size];
        int position;
        // With no table, value is rebased to index - value and index steps past its start.
        if (table == null) {
            value = index + -value;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            bytes[position] = (byte) value;
            if (next == size) {
                // The String(byte[], int) constructor forms each char with the given high byte,
                // here 0, so each char is its byte's unsigned value.
                return new String(bytes, 0);
            }
            value += -table[index];
            index++;
            position = next;
        }
    }

    /**
     * Resets keyTable and keySeed.
     */
    public static void init() {
        keyTable = new byte[]{};
        keySeed = 140;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
