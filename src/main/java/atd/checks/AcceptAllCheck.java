/*
 * Builds a DualValueCheck from two strings that the table-driven decoder produces when the check
 * is constructed, and its matches method accepts every String. decodeString first maps each entry
 * of the static character table through a reflectively resolved int-to-Character method. It then
 * gets a shift from a second resolved method applied to magic, and walks its input from the end,
 * indexing the mapped table and subtracting the shift. Methods come from MethodCache by numeric id
 * and are resolved on a miss with arguments built from platform calls and buildKey. The static
 * counters stateA, stateB, cursor and baseIndex are rewritten on every call and pick branches by
 * parity.
 */
package atd.checks;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

public final class AcceptAllCheck extends DualValueCheck {

    /**
     * Supplies the per-byte increments buildKey adds after the first byte; initKeys sets it to an
     * empty array, so buildKey takes its non-null branch.
     */
    private static byte[] keyBytes = null;
    private static int keySeed = 0;
    /**
     * Each update of these counters takes a value modulo 128, so they stay in 0..127; their parity
     * picks between branches in decodeString.
     */
    private static int stateA;
    private static int stateB;
    private static int cursor;
    private static int baseIndex;
    /**
     * Table that decodeString maps element by element before indexing it; here it is empty, so the
     * mapped table is empty too.
     */
    private static char[] encodedChars;
    /**
     * Passed to the resolved method whose Integer result becomes the shift subtracted from every
     * output character.
     */
    private static int magic;
    /**
     * useBytes is tested first, so with both set the byte path runs and returns before the
     * useChars path is reached.
     */
    private static boolean useChars;
    private static boolean useBytes;

    static {
        // Runs before the constructor can call decodeString, so buildKey already sees the keyBytes
        // array set here.
        initKeys();
        stateA = 0;
        stateB = 1;
        cursor = 0;
        baseIndex = 1;
        encodedChars = new char[]{};
        magic = -338564434;
        useChars = true;
        useBytes = true;
    }

    public AcceptAllCheck() {
        // firstPart and secondPart run in argument order, and each drives one full decodeString
        // call.
        super(firstPart(), secondPart());
    }

    private static String firstPart() {
        // For any fade duration below 65536 ms the shift yields 0, so the offset is 127.
        int i = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 127;
        Object[] os = new Object[1];
        // A non-null text with null keyText and indices, together with useBytes, selects the byte
        // path of decodeString.
        decodeString(i, null, null,  "", os);
        // intern returns the pooled instance, so equal decoded strings share one object.
        return ((String) os[0]).intern();
    }

    private static String secondPart() {
        // For any touch slop below 256 the shift yields 0, giving offset 127 as in firstPart.
        int i1 = (ViewConfiguration.getTouchSlop() >> 8) + 127;
        Object[] os1 = new Object[1];
        decodeString(i1, null, null, "", os1);
        return ((String) os1[0]).intern();
    }

    // Decodes an obfuscated string through the character table and stores it in out[0].
    private static void decodeString(int offset, String keyText, int[] indices, String text, Object[] out) {
        // Wraps the whole decode, so every failure, checked exceptions included, ends in rethrow.
        try {
            stateA = (stateB + 117) % 128;
            // ISO-8859-1 turns each char 0..255 into one byte. Java bytes are signed, so char 200
            // becomes -56 and, with offset 127, indexes table entry 71.
            byte[] textBytes = (byte[]) (text != null ? text.getBytes("ISO-8859-1") : text);
            char[] keyChars = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
            // The byte and char loops never move position themselves; they advance only through
            // the resolved method invoked with config.
            atd.cipher.CipherState config = new atd.cipher.CipherState();
            char[] table = AcceptAllCheck.encodedChars;
            Throwable failure;
            // Any resolution or invocation failure breaks out of this block to the unwrapping code
            // that follows it.
            l1: {
                if (table != null) {
                    int len = table.length;
                    char[] result = new char[len];
                    int n = 0;
                    while (n < len) {
                        // The parity of sel picks between two resolution variants; both end with
                        // the same arguments, 9731, 23 and 658.
                        int sel = stateA + 19;
                        stateB = sel % 128;
                        if (sel % 2 == 0) {
                            char code = table[n];
                            char decoded;
                            try {
                                Object[] args = {(int) code};
                                // A null result means the method is not cached yet, so it is
                                // resolved from the computed arguments below.
                                Object method = atd.reflect.MethodCache.cached(-276459154);
                                if (method == null) {
                                    char shifted = (char) (9731 - (ViewConfiguration.getPressedStateDuration() >> 16));
                                    int k = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 23;
                                    int m = 658 - ExpandableListView.getPackedPositionGroup(0L);
                                    byte b0 = (byte) 0;
                                    byte b1 = (byte) b0;
                                    // Count -1 gives acc 3, seed 0 gives k 66 and shift 0 gives
                                    // len 1, so buildKey stores one byte and returns before
                                    // reading keyBytes.
                                    method = atd.reflect.MethodCache.resolve(shifted, k, m, 2073976457, false, buildKey(b0, b1, (byte) (b1 - 1)), new Class[]{int.class});
                                }
                                // The null receiver makes this a static call; the result is
                                // unboxed from Character.
                                decoded = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable caught) {
                                failure = caught;
                                break l1;
                            }
                            result[n] = decoded;
                            n %= 0;
                            continue;
                        }
                        char code = table[n];
                        char decoded;
                        try {
                            Object[] args = {(int) code};
                            Object method = atd.reflect.MethodCache.cached(-276459154);
                            if (method == null) {
                                // complexToFraction of 0 and PointF.length(0, 0) both give 0, so
                                // their signs add nothing, and this variant arrives at 9731, 23
                                // and 658.
                                float frac = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                char shifted = (char) (9731 - (frac > 0.0F ? 1 : (frac == 0.0F ? 0 : -1)));
                                float len1 = PointF.length(0.0F, 0.0F);
                                int k = 23 - (len1 > 0.0F ? 1 : (len1 == 0.0F ? 0 : -1));
                                int m = 658 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                byte b0 = (byte) 0;
                                byte b1 = (byte) b0;
                                method = atd.reflect.MethodCache.resolve(shifted, k, m, 2073976457, false, buildKey(b0, b1, (byte) (b1 - 1)), new Class[]{int.class});
                            }
                            decoded = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            failure = caught;
                            break l1;
                        }
                        result[n] = decoded;
                        n++;
                    }
                    stateB = (stateA + 15) % 128;
                    // From here on, lookups use the mapped table, not the raw encodedChars.
                    table = result;
                }
                int key = magic;
                int shift;
                try {
                    Object[] args = {key};
                    Object method = atd.reflect.MethodCache.cached(1192320277);
                    if (method == null) {
                        char code = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 15388);
                        int n = Color.red(0) + 37;
                        float frac = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int m = 878 - (frac > 0.0F ? 1 : (frac == 0.0F ? 0 : -1));
                        byte b0 = (byte) 0;
                        byte b1 = (byte) (b0 + 2);
                        // Here seed 2 and count -1 give k 68 and len 1, so the key is again a
                        // single byte.
                        method = atd.reflect.MethodCache.resolve(code, n, m, -754281742, false, buildKey(b0, b1, (byte) (b1 - 3)), new Class[]{int.class});
                    }
                    shift = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable caught) {
                    failure = caught;
                    break l1;
                }
                // When useBytes is set, text must be non-null, since its byte array length sizes
                // the result.
                if (useBytes) {
                    stateA = (stateB + 97) % 128;
                    char[] result = new char[config.length = textBytes.length];
                    config.position = 0;
                    while (true) {
                        int pos = config.position;
                        int limit = config.length;
                        if (pos >= limit) {
                            out[0] = new String(result);
                            return;
                        }
                        // Reading index limit-1-pos walks the input backwards: with length 3,
                        // position 0 reads byte 2 and position 2 reads byte 0. Each byte plus
                        // offset indexes the table, and the shift is subtracted.
                        limit--;
                        result[pos] = (char) (table[textBytes[limit - pos] + offset] - shift);
                        try {
                            Object[] args = new Object[2];
                            // The resolved two-argument method receives the same config object in
                            // both slots.
                            args[1] = config;
                            args[0] = config;
                            Object method = atd.reflect.MethodCache.cached(-1882651286);
                            if (method == null) {
                                char code = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                                int n = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 27;
                                int m = View.MeasureSpec.getSize(0) + 2157;
                                byte b0 = (byte) 0;
                                byte b1 = (byte) (b0 + 1);
                                // With seed 1, k starts at 67, and count -1 keeps len at 1.
                                method = atd.reflect.MethodCache.resolve(code, n, m, 466799245, false, buildKey(b0, b1, (byte) (-b1)), new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            failure = caught;
                            break l1;
                        }
                    }
                }
                // Reached only when useBytes is false; here each key character minus offset, not
                // plus, selects the table entry.
                if (useChars) {
                    char[] result = new char[config.length = keyChars.length];
                    config.position = 0;
                    stateB = (stateA + 43) % 128;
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
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                // For a running process both clocks are positive, so code is 0, n
                                // is 27 and m is 2157, the same values the byte path derives.
                                char code = (char) ((elapsedCpuTime < 0L ? -1 : (elapsedCpuTime == 0L ? 0 : 1)) - 1);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                int n = (elapsedRealtime < 0L ? -1 : (elapsedRealtime == 0L ? 0 : 1)) + 26;
                                int m = 2157 - View.resolveSize(0, 0);
                                byte b0 = (byte) 0;
                                byte b1 = (byte) (b0 + 1);
                                method = atd.reflect.MethodCache.resolve(code, n, m, 466799245, false, buildKey(b0, b1, (byte) (-b1)), new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            failure = caught;
                            break l1;
                        }
                    }
                }
                // Reached only when both flags are false; unlike the other loops, this one
                // advances position itself.
                char[] result = new char[config.length = indices.length];
                config.position = 0;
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
                    stateA = (stateB + 63) % 128;
                }
                out[0] = new String(result);
                return;
            }
            // When the invoked method threw, reflection wraps it, so the cause is rethrown to
            // surface the target's own exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable error) {
            // Writing "throw rethrow(...)" tells the compiler the method ends here, while rethrow
            // itself throws the original object.
            throw rethrow(error);
        }
    }

    @Override
    public final boolean matches(Object o) {
        // Advances cursor from baseIndex; the cast rejects a non-String with ClassCastException
        // but lets null through, and the result is true in every other case.
        int i = baseIndex + 13;
        cursor = i % 128;
        int i1 = i % 2;
        String s = (String) o;
        return true;
    }

    // Builds the name passed to the method resolver from the key bytes.
    private static String buildKey(short shift, byte seed, int count) {
        int acc = count + 4;
        int k = seed + 66;
        int len = 1 - shift * 4;
        byte[] bs = keyBytes;
        byte[] bs1 = new byte[len];
        int idx;
        if (bs == null) {
            k += acc;
            idx = 0;
        } else {
            idx = 0;
        }
        while (true) {
            int n = idx + 1;
            bs1[idx] = (byte) k;
            acc++;
            if (n == len) {
                return new String(bs1, 0);
            }
            k = bs[acc] + k;
            idx = n;
        }
    }

    /**
     * Called from the static initializer before any decode, so keyBytes is set before buildKey
     * reads it.
     */
    public static void initKeys() {
        keyBytes = new byte[]{};
        keySeed = 131;
    }

    /**
     * The unchecked cast to T lets checked throwables leave without a throws clause; the cast is
     * not checked at run time.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
