/*
 * Builds a SingleValueCheck from a decoded string, and its matches passes the input to checkAppId,
 * which compares it with a second decoded string. Both strings come from decodeString, which maps
 * the two-entry static table through a reflectively resolved method. It then subtracts a shift
 * derived from magic and walks its input from the end. The static initializer has to run initKeys
 * and initChars first, because decodeString reads the table, magic and both flags, and buildKey
 * reads keyBytes and uses keySeed. The counters stateA, stateB, cursor and baseIndex change on
 * each call and pick branches by parity.
 */
package atd.checks;

import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

public final class ExpectedValueCheck extends SingleValueCheck {

    /**
     * Source of the increments buildKey adds after the first byte; set to an empty array by
     * initKeys.
     */
    private static byte[] keyBytes = null;
    /**
     * Set to 191 by initKeys; its low bits feed buildKey: 191 & 2 is 2 and 191 & 1 is 1.
     */
    private static int keySeed = 0;

    private static boolean useChars;
    private static char[] encodedChars;
    private static int magic;

    private static boolean useBytes;

    private static int stateA;
    private static int stateB;
    private static int cursor;
    private static int baseIndex;

    static {
        // initKeys runs before initChars, so keySeed and keyBytes are set before any decoding.
        initKeys();
        stateA = 0;
        stateB = 1;
        cursor = 0;
        baseIndex = 1;
        initChars();
        ImageFormat.getBitsPerPixel(0);
        // cursor is still 0 here, so baseIndex becomes 7.
        baseIndex = (cursor + 7) % 128;
    }

    public ExpectedValueCheck() {
        super(appName());
    }

    private static String appName() {
        // resolveSize(0, 0) returns 0, so the offset is 127.
        int i = 127 - View.resolveSize(0, 0);
        Object[] os = new Object[1];
        decodeString(i, null, null, "", os);
        return ((String) os[0]).intern();
    }

    // Decodes an obfuscated string through the character table and stores it in out[0].
    private static void decodeString(int offset, String keyText, int[] indices, String text, Object[] out) {
        try {
            // Chars 128..255 become negative bytes, so char 200 turns into -56 and, with offset
            // 127, indexes entry 71.
            byte[] textBytes = (byte[]) (text != null ? text.getBytes("ISO-8859-1") : text);
            Object chars;
            if (keyText != null) {
                stateB = (stateA + 109) % 128;
                chars = keyText.toCharArray();
            } else {
                chars = keyText;
            }
            char[] keyChars = (char[]) chars;
            atd.cipher.CipherState config = new atd.cipher.CipherState();
            // Starts as the two-entry table from initChars and is replaced below by its mapped
            // copy.
            char[] table = encodedChars;
            Throwable failure;
            l1: {
                if (table != null) {
                    // On the first call stateB is 1, so sel is 124, which is even, and mapping
                    // starts at entry 0. When sel is odd, entry 0 of the result stays '\0'.
                    int sel = stateB + 123;
                    stateA = sel % 128;
                    int len;
                    char[] result;
                    int i2;
                    if (sel % 2 != 0) {
                        len = table.length;
                        result = new char[len];
                        i2 = 1;
                    } else {
                        len = table.length;
                        result = new char[len];
                        i2 = 0;
                    }
                    for (; i2 < len; i2++) {
                        stateB = (stateA + 73) % 128;
                        char code = table[i2];
                        char decoded;
                        try {
                            Object[] args = {(int) code};
                            Object method = atd.reflect.MethodCache.cached(-276459154);
                            if (method == null) {
                                // getOffsetAfter("", 0) gives 0, and both ViewConfiguration shifts
                                // give 0 for values below 65536, so the arguments are 9731, 23 and
                                // 658.
                                char shifted = (char) (9731 + TextUtils.getOffsetAfter("", 0));
                                int k = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 23;
                                int m = 658 - (ViewConfiguration.getEdgeSlop() >> 16);
                                // keySeed 191 & 2 is 2 and b1 is 0, so buildKey gets base 2, step
                                // 0 and count 0: k 66, len 0, and a single byte without reading
                                // keyBytes.
                                byte b0 = (byte) (keySeed & 2);
                                byte b1 = (byte) (b0 - 2);
                                method = atd.reflect.MethodCache.resolve(shifted, k, m, 2073976457, false, buildKey(b0, b1, (byte) b1), new Class[]{int.class});
                            }
                            decoded = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            failure = caught;
                            break l1;
                        }
                        result[i2] = decoded;
                    }
                    stateA = (stateB + 65) % 128;
                    // Later lookups index the mapped table.
                    table = result;
                }
                int key = magic;
                int shift;
                try {
                    Object[] args = {key};
                    Object method = atd.reflect.MethodCache.cached(1192320277);
                    if (method == null) {
                        char code = (char) (View.getDefaultSize(0, 0) + 15388);
                        int n = 36 - (byte) KeyEvent.getModifierMetaStateMask();
                        int m = (android.os.Process.myTid() >> 22) + 878;
                        byte b0 = (byte) 0;
                        byte b1 = (byte) b0;
                        // Base 0 and count 0 give k 68 and a one-byte key.
                        method = atd.reflect.MethodCache.resolve(code, n, m, -754281742, false, buildKey(b0, b1, (byte) b1), new Class[]{int.class});
                    }
                    shift = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable caught) {
                    failure = caught;
                    break l1;
                }
                // With useBytes set, text must be non-null; this path returns before the char or
                // index paths.
                if (useBytes) {
                    stateA = (stateB + 97) % 128;
                    char[] result = new char[config.length = textBytes.length];
                    config.position = 0;
                    while (true) {
                        int pos = config.position;
                        int limit = config.length;
                        if (pos >= limit) {
                            String decodedText = new String(result);
                            int i2 = stateA + 13;
                            stateB = i2 % 128;
                            if (i2 % 2 == 0) {
                                throw null;
                            }
                            out[0] = decodedText;
                            return;
                        }
                        stateA = (stateB + 109) % 128;
                        limit--;
                        // Walks textBytes from the end: with length 2, position 0 reads byte 1.
                        // The byte plus offset picks the table entry, and the shift is subtracted.
                        result[pos] = (char) (table[textBytes[limit - pos] + offset] - shift);
                        try {
                            Object[] args = new Object[2];
                            args[1] = config;
                            args[0] = config;
                            Object method = atd.reflect.MethodCache.cached(-1882651286);
                            if (method == null) {
                                float len = PointF.length(0.0F, 0.0F);
                                // PointF.length(0, 0) is 0, scroll bar sizes below 256 shift to 0,
                                // and press durations below 65536 shift to 0, which gives 0, 27
                                // and 2157.
                                char code = (char) (len > 0.0F ? 1 : len == 0.0F ? 0 : -1);
                                int n = 27 - (ViewConfiguration.getScrollBarSize() >> 8);
                                int m = 2157 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                // keySeed & 1 is 1 and b1 is 0, so buildKey starts at k 67 and
                                // makes one byte.
                                byte b0 = (byte) (keySeed & 1);
                                byte b1 = (byte) (b0 - 1);
                                method = atd.reflect.MethodCache.resolve(code, n, m, 466799245, false, buildKey(b0, b1, (byte) b1), new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            failure = caught;
                            break l1;
                        }
                    }
                }
                // Because initChars sets useChars, the index path runs only if that flag is
                // cleared; it advances position itself.
                if (!useChars) {
                    char[] result = new char[config.length = indices.length];
                    config.position = 0;
                    stateB = (stateA + 19) % 128;
                    while (true) {
                        int pos = config.position;
                        int limit = config.length;
                        if (pos >= limit) {
                            break;
                        }
                        limit--;
                        result[pos] = (char) (table[indices[limit - pos] - offset] - shift);
                        pos++;
                        config.position = pos;
                    }
                    out[0] = new String(result);
                    return;
                }
                // The char path subtracts offset from each key character before indexing the
                // table.
                stateB = (stateA + 9) % 128;
                char[] result = new char[config.length = keyChars.length];
                config.position = 0;
                while (true) {
                    int pos = config.position;
                    int limit = config.length;
                    if (pos >= limit) {
                        out[0] = new String(result);
                        return;
                    }
                    limit--;
                    result[pos] = (char) (table[keyChars[limit - pos] - offset] - shift);
                    try {
                        Object[] args = new Object[2];
                        args[1] = config;
                        args[0] = config;
                        Object method = atd.reflect.MethodCache.cached(-1882651286);
                        if (method == null) {
                            // resolveSize(0, 0) is 0, indexOf on "" is -1 and the packed position
                            // for group 0 is 0, which gives 0, 27 and 2157, the same values as the
                            // byte path.
                            char code = (char) View.resolveSize(0, 0);
                            int n = TextUtils.indexOf("", '0', 0) + 28;
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int m = 2157 - (packedPositionForGroup < 0L ? -1 : (packedPositionForGroup == 0L ? 0 : 1));
                            byte b0 = (byte) (keySeed & 1);
                            byte b1 = (byte) (b0 - 1);
                            method = atd.reflect.MethodCache.resolve(code, n, m, 466799245, false, buildKey(b0, b1, (byte) b1), new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        failure = caught;
                        // This break leaves only the loop, but failure is set, so control falls
                        // through to the unwrapping below.
                        break;
                    }
                }
            }
            // Reflection wraps a target's exception, so its cause is rethrown when present, and
            // otherwise the failure itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    public static void initChars() {
        // Sets the raw table that decodeString maps before use; magic and both flags are set with
        // it, and the static initializer's call makes them ready before any decode.
        encodedChars = new char[]{'\ueb18', '\ueb1b'};
        magic = -338564152;
        useChars = true;
        useBytes = true;
    }

    /**
     * lastIndexOf on an empty string returns -1, so the offset is 127. equals returns false for a
     * null argument.
     */
    private static boolean checkAppId(String s) {
        cursor = (baseIndex + 57) % 128;
        int i = 126 - TextUtils.lastIndexOf("", '0', 0);
        Object[] os = new Object[1];
        decodeString(i, null, null, "", os);
        boolean equals = ((String) os[0]).intern().equals(s);
        cursor = (baseIndex + 43) % 128;
        return equals;
    }

    @Override
    public final boolean matches(Object o) {
        // The parity of baseIndex plus 121 picks the branch; after the static initializer
        // baseIndex is 7, giving 128, which is even.
        int i = baseIndex + 121;
        cursor = i % 128;
        int i1 = i % 2;
        String s = (String) o;
        if (i1 != 0) {
            checkAppId(s);
            throw null;
        }
        // The returned value is the result of checkAppId's equals comparison with the input.
        boolean sdkAppID = checkAppId(s);
        int i2 = baseIndex + 27;
        cursor = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        return sdkAppID;
    }

    // Builds the name passed to the method resolver from the key bytes.
    private static String buildKey(int base, int step, byte count) {
        int k = 68 - base;
        int len = count * 4;
        int idx = 4 - step * 3;
        byte[] bs = keyBytes;
        byte[] bs1 = new byte[len + 1];
        int n;
        if (bs == null) {
            k += idx;
            idx++;
            n = 0;
        } else {
            n = 0;
        }
        while (true) {
            bs1[n] = (byte) k;
            if (n == len) {
                return new String(bs1, 0);
            }
            n++;
            k += bs[idx];
            idx++;
        }
    }

    /**
     * keySeed 191 fixes the bytes buildKey receives: 191 & 2 is 2 and 191 & 1 is 1.
     */
    public static void initKeys() {
        keyBytes = new byte[]{};
        keySeed = 191;
    }

    /**
     * The generic cast lets a checked throwable pass without a throws clause, since the cast is
     * not checked at run time.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
