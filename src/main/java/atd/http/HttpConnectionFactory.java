/*
 * Opens HTTP(S) connections from URL strings. Plain HTTP connections go to the subclass's
 * prepareConnection, and HTTPS connections get one shared SSLSocketFactory built in the static
 * initializer. That initializer fills the static byte and char tables first, then builds
 * TlsSocketFactory. If that construction throws, it builds a message with decode and fails class
 * loading with a RuntimeException. decode and decodeString build strings from those tables, and
 * decode calls helpers found by reflection through MethodCache.
 */
package atd.http;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import atd.reflect.MethodCache;
import atd.cipher.CipherState;

abstract class HttpConnectionFactory {
    /**
     * Read by decodeString; initDecodeTable assigns it. When it is null, decodeString takes a
     * separate start path before its loop.
     */
    private static byte[] decodeTable = null;
    private static int decodeOffset = 0;
    /**
     * Source characters for decode. Each one is passed through a reflective helper before the
     * slice selected by spec is taken.
     */
    private static char[] encodedChars;
    /**
     * decodeState, decodeStep, flowState and flowSeed are step counters; each update stores a sum
     * taken modulo 128.
     */
    private static int decodeState;
    private static int decodeStep;
    private static int flowState;
    private static int flowSeed;
    /**
     * One instance, assigned once in the static block and installed on every HTTPS connection that
     * any subclass instance opens.
     */
    private static final SSLSocketFactory effectiveSslFactory;

    static {
        // Both tables are filled before TlsSocketFactory is built, so the failure path below can
        // call decode, which in turn calls decodeString.
        initDecodeTable();
        decodeState = 0;
        decodeStep = 1;
        flowState = 0;
        flowSeed = 1;
        initEncodedChars();
        try {
            // If this throws NoSuchAlgorithmException or KeyManagementException, the catch turns
            // the failure into a RuntimeException, so class initialization fails and the class
            // cannot be used.
            effectiveSslFactory = new TlsSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            int[] emptySpec = {};
            Object[] out = new Object[1];
            decode(emptySpec, "",
                    false, out);
            // decode leaves its result in out[0], and the string is interned before becoming the
            // exception message.
            String message = ((String) out[0]).intern();
            // The original exception is kept as the cause, so the reason for the TLS setup failure
            // is not lost.
            throw new RuntimeException(message, e);
        }
        flowState = (flowSeed + 115) % 128;
    }

    // Decodes a string from the encoded character table; the result is stored in out[0].
    private static void decode(int[] spec, String mask, boolean reverse, Object[] out) {
        // Works in stages: transform every source character, copy count characters from offset,
        // optionally combine them with the mask, rotate left, optionally reverse, subtract delta,
        // and store the String in out[0]. Any reflective failure jumps out of the labelled block
        // to the rethrow code at the end.
        try {
            // ISO-8859-1 gives one byte per character, so maskBytes has the mask's length, which
            // must be at least count. A null mask leaves maskBytes null and skips the masking
            // stage.
            byte[] maskBytes = (byte[]) (mask != null ? mask.getBytes("ISO-8859-1") : mask);
            // cursor.index is the masking loop's position; the reflective advance call at the end
            // of each pass also receives it.
            CipherState cursor = new CipherState();
            // spec layout is [offset, count, delta, rotation], and offset + count must not exceed
            // the source length, or arraycopy throws.
            int offset = spec[0];
            int count = spec[1];
            int delta = spec[2];
            int rotation = spec[3];
            char[] source = HttpConnectionFactory.encodedChars;
            Throwable failure;
            decoding: {
                if (source != null) {
                    int total = source.length;
                    char[] decoded = new char[total];
                    int pos = 0;
                    while (pos < total) {
                        int step = decodeStep + 5;
                        decodeState = step % 128;
                        if (step % 2 != 0) {
                            char ch = source[pos];
                            char charValue;
                            try {
                                Object[] args = {(int) ch};
                                // Looks up a cached Method by key and calls MethodCache.resolve
                                // only when nothing is cached under that key.
                                Object method = MethodCache.getCached(-818520583);
                                if (method == null) {
                                    method = MethodCache.resolve((char) (-16731634 - Color.rgb(0, 0, 0)),
                                            (byte) KeyEvent.getModifierMetaStateMask() + 25,
                                            (ViewConfiguration.getJumpTapTimeout() >> 16) + 242, 1529713182, false, "",
                                            new Class[]{int.class});
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decoding;
                            }
                            decoded[pos] = charValue;
                            pos >>>= 1;
                            continue;
                        }
                        // Each character goes into the helper as an int, and the Character it
                        // returns is written at the same position.
                        char ch = source[pos];
                        char charValue;
                        try {
                            Object[] args = {(int) ch};
                            Object method = MethodCache.getCached(-818520583);
                            if (method == null) {
                                method = MethodCache.resolve((char) (45582 - KeyEvent.getDeadChar(0, 0)),
                                        24 - (ViewConfiguration.getTapTimeout() >> 16),
                                        ExpandableListView.getPackedPositionType(0L) + 242, 1529713182, false, "",
                                        new Class[]{int.class});
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decoding;
                        }
                        decoded[pos] = charValue;
                        pos++;
                    }
                    // Only the local reference changes; the static encodedChars stays as it was
                    // for the next call.
                    source = decoded;
                }
                char[] chars = new char[count];
                // Takes the slice; with offset 3 and count 4 it keeps source[3] through source[6].
                System.arraycopy(source, offset, chars, 0, count);
                if (maskBytes != null) {
                    decodeStep = (decodeState + 107) % 128;
                    char[] masked = new char[count];
                    cursor.index = 0;
                    // Starts at '\0', so the first character is combined with zero and each later
                    // one with the previous masked result.
                    char previous = '\0';
                    while (true) {
                        int index = cursor.index;
                        if (index >= count) {
                            chars = masked;
                            break;
                        }
                        // A mask byte of 1 selects the helper cached under -183027104, and any
                        // other value selects the one under 182386490. Both take the current and
                        // previous characters.
                        if (maskBytes[index] == 1) {
                            int step = decodeStep + 33;
                            decodeState = step % 128;
                            if (step % 2 != 0) {
                                char current = chars[index];
                                char charValue;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = (int) previous;
                                    args[0] = (int) current;
                                    Object method = MethodCache.getCached(-183027104);
                                    if (method == null) {
                                        char keyChar = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                        int lengthArg = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 28;
                                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                        int offsetArg = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                                                + 2364;
                                        byte zero = (byte) 0;
                                        byte zeroCopy = (byte) zero;
                                        String methodName = decodeString(zero, zeroCopy, (byte) zeroCopy);
                                        Class[] paramTypes = new Class[2];
                                        paramTypes[1] = paramTypes[0] = int.class;
                                        method = MethodCache.resolve(keyChar, lengthArg, offsetArg, 1628239239, false, methodName,
                                                paramTypes);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decoding;
                                }
                                masked[index] = charValue;
                                throw null;
                            }
                            // Same two-argument call as the other mask branch: args[0] is the
                            // current character and args[1] is the previous result.
                            char current = chars[index];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = MethodCache.getCached(-183027104);
                                if (method == null) {
                                    char keyChar = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                                    int lengthArg = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 28;
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    int offsetArg = 2366 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    String methodName = decodeString(zero, zeroCopy, (byte) zeroCopy);
                                    Class[] paramTypes = new Class[2];
                                    paramTypes[1] = paramTypes[0] = int.class;
                                    method = MethodCache.resolve(keyChar, lengthArg, offsetArg, 1628239239, false, methodName, paramTypes);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decoding;
                            }
                            masked[index] = charValue;
                        } else {
                            // Handles every mask byte other than 1, with the same argument order
                            // as the other branch.
                            char current = chars[index];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = MethodCache.getCached(182386490);
                                if (method == null) {
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    char keyChar = (char) (32862
                                            - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                                    int lengthArg = 27 - android.os.Process.getGidForName("");
                                    int offsetArg = 2271 - View.MeasureSpec.getSize(0);
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    String methodName = decodeString(zero, zeroCopy, (byte) (zeroCopy + 2));
                                    Class[] paramTypes = new Class[2];
                                    paramTypes[1] = paramTypes[0] = int.class;
                                    method = MethodCache.resolve(keyChar, lengthArg, offsetArg, -1631244067, false, methodName, paramTypes);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decoding;
                            }
                            masked[index] = charValue;
                        }
                        // Chains the stages: the character just produced becomes the previous
                        // value for the next index.
                        previous = masked[cursor.index];
                        // Nothing else in this loop changes cursor.index, so this reflective call
                        // is what moves the loop on toward count.
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = MethodCache.getCached(-330764873);
                            if (method == null) {
                                char keyChar = (char) (13177 - Color.red(0));
                                int lengthArg = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 28;
                                int offsetArg = ExpandableListView.getPackedPositionType(0L) + 2496;
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                method = MethodCache.resolve(keyChar, lengthArg, offsetArg, 2018714192, false,
                                        decodeString(zero, zeroCopy, (byte) (zeroCopy + 1)), new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decoding;
                        }
                    }
                }
                int pos;
                // Rotates left by rotation, which must not exceed count. With "abcde" and rotation
                // 2, copy[0..1] goes to chars[3..4] and copy[2..4] goes to chars[0..2], giving
                // "cdeab".
                if (rotation > 0) {
                    char[] copy = new char[count];
                    pos = 0;
                    System.arraycopy(chars, 0, copy, 0, count);
                    int split = count - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                } else {
                    pos = 0;
                }
                // Reverses the whole slice, so "cdeab" becomes "baedc". pos is 0 in both branches
                // above, so the loop covers every index.
                if (reverse) {
                    char[] reversed = new char[count];
                    while (true) {
                        cursor.index = pos;
                        pos = cursor.index;
                        if (pos >= count) {
                            break;
                        }
                        reversed[pos] = chars[count - pos - 1];
                        pos++;
                    }
                    chars = reversed;
                }
                // Subtracts spec[2], the delta, from each character; 'd' (100) with delta 3
                // becomes 'a' (97). Char arithmetic wraps modulo 65536.
                if (delta > 0) {
                    int idx = 0;
                    while (true) {
                        cursor.index = idx;
                        idx = cursor.index;
                        if (idx >= count) {
                            break;
                        }
                        chars[idx] -= spec[2];
                        idx++;
                    }
                }
                out[0] = new String(chars);
                return;
            }
            // Method.invoke wraps a helper's exception in InvocationTargetException. The cause is
            // rethrown when present, so callers see the helper's own exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Lets checked throwables escape even though decode declares none.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Must run before decode, which reads this array; the static block calls it before building
     * TlsSocketFactory.
     */
    public static void initEncodedChars() {
        encodedChars = new char[]{};
    }

    /**
     * new URL throws MalformedURLException, an IOException, for a bad URL. The cast requires a
     * scheme whose connection is an HttpURLConnection, such as http or https.
     */
    public final HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Only non-TLS connections reach prepareConnection, and whatever object it returns is what
        // the caller gets.
        if (!(connection instanceof HttpsURLConnection)) {
            HttpURLConnection prepared = prepareConnection(connection);
            int step = flowSeed + 115;
            flowState = step % 128;
            if (step % 2 != 0) {
                int crash = 30 / 0;
            }
            return prepared;
        }
        flowState = (flowSeed + 111) % 128;
        HttpsURLConnection secureConnection = (HttpsURLConnection) connection;
        // HTTPS connections skip prepareConnection and use the shared factory built at class load.
        secureConnection.setSSLSocketFactory(effectiveSslFactory);
        return secureConnection;
    }

    // Builds a string from the decode table, each byte derived from the previous one.
    private static String decodeString(short sizeKey, byte startKey, byte valueKey) {
        // Output length is 1 - 3*sizeKey, and the loop stops once writePos reaches last =
        // -3*sizeKey. With sizeKey -1 it writes four bytes: the start value, then three more, each
        // reading one table byte starting at readPos.
        int value = valueKey + 111;
        int scaled = sizeKey * 3;
        int readPos = 4 - startKey * 3;
        byte[] table = decodeTable;
        byte[] output = new byte[1 - scaled];
        int last = 0 - scaled;
        int writePos;
        // With no table, readPos moves forward by one and the start value becomes last minus the
        // old readPos, instead of valueKey + 111.
        if (table == null) {
            int nextPos = readPos;
            nextPos++;
            writePos = 0;
            value = -readPos + last;
            readPos = nextPos;
        } else {
            writePos = 0;
        }
        while (true) {
            output[writePos] = (byte) value;
            if (writePos == last) {
                // The hibyte constructor with 0 maps each byte to the char 0..255 of the same
                // unsigned value.
                return new String(output, 0);
            }
            writePos++;
            byte delta = table[readPos];
            readPos++;
            // Each byte is the previous value minus the next table byte, truncated to a byte when
            // stored.
            value = -delta + value;
        }
    }

    public HttpConnectionFactory() {}

    /**
     * Must run before decodeString reads the table; the static block calls it first.
     */
    public static void initDecodeTable() {
        decodeTable = new byte[]{};
        decodeOffset = 130;
    }

    // Prepares a connection that does not use TLS.
    public abstract HttpURLConnection prepareConnection(HttpURLConnection connection);

    /**
     * Generic erasure makes the cast unchecked, so the original throwable is rethrown unchanged.
     * It never returns normally; the RuntimeException return type lets callers write throw
     * sneakyThrow(x).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
