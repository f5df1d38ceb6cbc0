/*
 * Converts between strings and URL-safe Base64 text in a chosen charset, and tests strings against
 * a regular expression built at run time. Public methods pack their arguments into an Object array
 * and route through dispatch, whose first two integer codes add up to the operation number; the
 * third argument plays no part in the choice. The pattern comes from decryptChars, which produces
 * its output one char at a time using a CipherState and helper methods found through MethodCache,
 * whose names come from decryptString. That path reads the static key fields, keyOffset and
 * charsBuffer, which the static initializer fills first. The callCount and callPhase counters are
 * static and unsynchronized, so every instance and thread shares them.
 */
package atd.codec;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

import atd.cipher.CipherState;
import atd.reflect.MethodCache;
import atd.core.TextEncoding;

public final class StringDecryptor
{
    /**
     * Step table read by decryptString; its length also seeds one helper name in decryptChars.
     */
    private static byte[] charsBuffer = null;
    /**
     * Masked with 6 and with 5 in decryptChars to seed helper names; initStatics sets it to 75.
     */
    private static int keyOffset;
    /**
     * These three keys, set by initKeys, are each XORed with the same 64-bit constant and folded
     * into every output char of decryptChars.
     */
    private static int intKey;
    private static char charKey;
    private static long longKey;
    /**
     * Counters that decryptChars updates modulo 128; one of its branches depends on the parity of
     * decryptCount plus 19.
     */
    private static int decryptCount;
    private static int decryptPhase;
    /**
     * Shared counters that most other methods update modulo 128, so they stay in 0..127 while the
     * sums are non-negative; several methods branch on the parity of one of them plus a constant.
     */
    private static int callCount;
    private static int callPhase;
    /**
     * Charset used by the no-argument getInstance, copied from TextEncoding during class
     * initialization.
     */
    private static final Charset defaultCharset;
    /**
     * Charset for every string-to-byte and byte-to-string conversion done by this instance.
     */
    private final Charset charset;
    /**
     * Android Base64 flags passed to encode in decode; every factory path sets 11, which is
     * URL_SAFE | NO_WRAP | NO_PADDING.
     */
    private final int offset;
    
    
    /**
     * 初始化静态变量
     */
    static {
        keyOffset = 0;
        // The table, keyOffset and keys must be in place before any method runs, because
        // decryptChars and decryptString read them without further initialization.
        initStatics();

        decryptCount = 0;
        decryptPhase = 1;
        callCount = 0;
        callPhase = 1;
        
        initKeys();

        Gravity.getAbsoluteGravity(0, 0);
        
        ViewConfiguration.getFadingEdgeLength();
        defaultCharset = TextEncoding.DEFAULT_CHARSET;

        callCount = (callPhase + 81) % 128;
    }
    
    /**
     * Returns URL-safe Base64 text of the string's bytes: the codes add to 1 in dispatch, which
     * encodes with decode and then builds a String in this charset. A null s throws
     * NullPointerException from getBytes.
     */
    public final String encryptString(final String s) {
        callCount = (callPhase + 35) % 128;
        final Object[] args = new Object[2];
        final Charset charset = this.charset;
        args[0] = this;
        args[1] = s.getBytes(charset);
        final String result = (String)dispatch(args, 150687307, -150687306, System.identityHashCode(this));
        callPhase = (callCount + 25) % 128;
        return result;
    }
    
    /**
     * Reads only array[0] as the Base64 flags, because the loop runs once with i = 0; an empty
     * array throws ArrayIndexOutOfBoundsException and extra values are ignored.
     */
    private static /* varargs */ StringDecryptor getInstance(final Charset charset, final int... array) {
        callPhase = (callCount + 125) % 128;
        final int length = array.length;
        int flags = 0;
        for (int i = 0; i <= 0; i++) {
            callPhase = (callCount + 89) % 128;
            flags = array[0];
        }
        final StringDecryptor instance = new StringDecryptor(charset, flags);
        callPhase = (callCount + 77) % 128;
        return instance;
    }
    
    /**
     * Uses the class default charset with flags 11.
     */
    public static StringDecryptor getInstance() {
        callCount = (callPhase + 83) % 128;
        final StringDecryptor instance = getInstance(StringDecryptor.defaultCharset, 11);
        callCount = (callPhase + 31) % 128;
        return instance;
    }
    
    /**
     * Builds an instance with the given charset and flags 11, as the no-argument factory does.
     */
    public static StringDecryptor getInstance(final Charset charset) {
        final int phase = callCount + 19;
        callPhase = phase % 128;
        if (phase % 2 == 0) {
            getInstance(charset, 11);
            throw null;
        }
        return getInstance(charset, 11);
    }
    
    /**
     * The codes -861297591 and 861297593 sum to 2, so dispatch returns s.getBytes(charset) with no
     * Base64 step.
     */
    private byte[] encryptInternal(final String s) {
        return (byte[])dispatch(new Object[] { this, s }, -861297591, 861297593, System.identityHashCode(this));
    }
    
    /**
     * The codes sum to 0, so dispatch goes to dispatchImpl; the time-based third argument does not
     * affect the choice. A null s yields true.
     */
    public static boolean matches(final String s) {
        return (Boolean)dispatch(new Object[] { s }, 1272694828, -1272694828, (int)System.currentTimeMillis());
    }
    
    /**
     * Tries URL-safe decoding (flag 8) first and falls back to the default alphabet (flag 0) when
     * that throws IllegalArgumentException; an exception from the fallback propagates to the
     * caller.
     */
    private static byte[] decodeBase64(final byte[] array) {
        callPhase = (callCount + 13) % 128;
        byte[] decode;
        fallback: {
            try {
                decode = Base64.decode(array, 8);
            }
            catch (final IllegalArgumentException e) {
                decode = Base64.decode(array, 0);
                break fallback;
            }
            callPhase = (callCount + 73) % 128;
        }
        final int phase = callPhase + 19;
        callCount = phase % 128;
        if (phase % 2 != 0) {
            int trap = 70 / 0;
        }
        return decode;
    }
    
    /**
     * Base64-encodes the input with the instance flags, so with 11 the output uses - and _ and has
     * no padding or line breaks; for example the bytes 0xFB 0xFF give "-_8" where the default
     * alphabet gives "+/8=".
     */
    public final byte[] decode(final byte[] array) {
        final int phase = callPhase + 105;
        callCount = phase % 128;
        byte[] decode;
        if (phase % 2 != 0) {
            decode = Base64.encode(array, this.offset);
            int trap = 32 / 0;
        }
        else {
            decode = Base64.encode(array, this.offset);
        }
        final int next = callPhase + 41;
        callCount = next % 128;
        if (next % 2 != 0) {
            int trap = 33 / 0;
        }
        return decode;
    }
    
    /**
     * Picks the operation from the combined integer arguments: 1 encodes bytes to text,
     * 2 turns text into bytes, anything else matches a string against a pattern.
     */
    public static Object dispatch(final Object[] array, final int n, final int n2, final int n3) {
        // The expression reduces to n + n2 for every n3: per bit the three OR terms give n − n2,
        // so selector = 433(n − n2) + 434·n2 − 432·n = n + n2. For example 150687307 +
        // (-150687306) = 1 and 1272694828 + (-1272694828) = 0.
        final int inverted = ~n;
        final int selector = (~(n | n2) | ~(n3 | inverted)) * 433
                + ((~(~n2 | n3) | inverted) * -433 + (~(~n3 | inverted | n2) * 433 + (n2 * 434 + n * -432)));
        Object result;
        if (selector != 1) {
            if (selector != 2) {
                // Any selector other than 1 or 2, including 0, treats array[0] as the String to
                // match.
                result = dispatchImpl(array);
            }
            else {
                // array[0] must be the instance and array[1] the text; other types throw
                // ClassCastException.
                final StringDecryptor stringDecryptor2 = (StringDecryptor)array[0];
                final String text = (String)array[1];
                callCount = (callPhase + 79) % 128;
                result = text.getBytes(stringDecryptor2.charset);
                callCount = (callPhase + 95) % 128;
            }
        }
        else {
            // Encodes the bytes first, then turns the Base64 ASCII into a String with the instance
            // charset.
            final StringDecryptor stringDecryptor = (StringDecryptor)array[0];
            final byte[] array2 = (byte[])array[1];
            callPhase = (callCount + 71) % 128;
            result = stringDecryptor.bytesToString(stringDecryptor.decode(array2));
            callCount = (callPhase + 107) % 128;
        }
        return result;
    }
    
    public final Charset getCharset() {
        int count = callCount;
        final int next = count + 35;
        callPhase = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        final Charset charset = this.charset;
        count += 75;
        callPhase = count % 128;
        return charset;
    }
    
    /**
     * Converts s to bytes in this charset through dispatch selector 2, then Base64-decodes them,
     * so s is expected to be Base64 text; input that neither alphabet accepts throws
     * IllegalArgumentException.
     */
    public final byte[] toBytes(final String s) {
        final int phase = callCount + 41;
        callPhase = phase % 128;
        final int parity = phase % 2;
        final Object[] args = { this, s };
        if (parity == 0) {
            decodeBase64((byte[])dispatch(args, -861297591, 861297593, System.identityHashCode(this)));
            throw null;
        }
        return decodeBase64((byte[])dispatch(args, -861297591, 861297593, System.identityHashCode(this)));
    }
    
    /**
     * Takes raw bytes down the same selector-1 path as encryptString and returns their Base64
     * text.
     */
    public final String decryptBytes(final byte[] array) {
        return (String)dispatch(new Object[] { this, array }, 150687307, -150687306, System.identityHashCode(this));
    }
    
    /**
     * Reverses encryptString: toBytes turns the Base64 text back into bytes, then a String is
     * built in this charset. With UTF-8, "aGk" decodes to 0x68 0x69 and gives "hi".
     */
    public final String decodeString(final String s) {
        final int phase = callPhase + 21;
        callCount = phase % 128;
        final int parity = phase % 2;
        final byte[] bytes = this.toBytes(s);
        if (parity != 0) {
            bytesToStringFast(bytes);
            throw null;
        }
        return bytesToStringFast(bytes);
    }
    
    /**
     * Expects s to be Base64 of JSON text; throws JSONException if the decoded text is not a JSON
     * object.
     */
    public final JSONObject toJson(final String s) throws JSONException {
        final JSONObject jsonObject = new JSONObject(this.decodeString(s));
        callCount = (callPhase + 97) % 128;
        return jsonObject;
    }
    
    /**
     * Casting to the unchecked type parameter lets any Throwable, checked ones included, leave a
     * method that declares none; it never returns, so callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }
    
    /**
     * A null string counts as a match and yields TRUE; any other string is tested against a
     * pattern built by decryptChars.
     */
    private static Object dispatchImpl(final Object[] array) {
        final String str = (String)array[0];
        final int phase = callPhase + 67;
        callCount = phase % 128;
        if (phase % 2 != 0) {
            throw null;
        }
        if (str != null) {
            // The char and int inputs to decryptChars come from platform calls; the int subtracts
            // the sign of the maximum track volume from a base value.
            final char c = (char)(View.resolveSizeAndState(0, 0, 0) + 15967);
            final float maxVolume = AudioTrack.getMaxVolume();
            final int n = 1080146558 - ((maxVolume > 0.0f) ? 1 : ((maxVolume == 0.0f) ? 0 : -1));
            final Object[] pattern = new Object[1];
            decryptChars(c, "", "\0\0\0\0", n, "", pattern);
            // String.matches requires the whole string to match the pattern, not just a substring.
            if (!str.matches(((String)pattern[0]).intern())) {
                return Boolean.FALSE;
            }
        }
        callPhase = (callCount + 103) % 128;
        return Boolean.TRUE;
    }
    
    /**
     * Used by dispatch selector 1 to turn the Base64 output into text.
     */
    private String bytesToString(final byte[] bs) {
        final String s = new String(bs, this.charset);
        final int phase = callPhase + 23;
        callCount = phase % 128;
        if (phase % 2 != 0) {
            int trap = 3 / 0;
        }
        return s;
    }
    
    /**
     * Private, so instances come only from the getInstance factories.
     */
    private StringDecryptor(final Charset charset, final int offset) {
        this.charset = charset;
        this.offset = offset;
    }
    
    /**
     * Called from the static initializer; calling it again resets the table and keyOffset.
     */
    public static void initStatics() {
        StringDecryptor.charsBuffer = new byte[] {};
        StringDecryptor.keyOffset = 75;
    }
    
    private String bytesToStringFast(final byte[] bs) {
        final String s = new String(bs, this.charset);
        callPhase = (callCount + 37) % 128;
        return s;
    }
    
    /**
     * Builds a short name by stepping down from a start value through the key table.
     */
    private static String decryptString(final int n, final byte b, final int n2) {
        // The first byte is n + 114, table reads start at index 4 − 3·n2, and the output holds 1 −
        // 3·b bytes, so b must be zero or negative; b of 1 or more gives a negative array size.
        int position = 4 - n2 * 3;
        int current = n + 114;
        final int length = 1 - b * 3;
        final byte[] table = StringDecryptor.charsBuffer;
        final byte[] array = new byte[length];
        build: {
            int step;
            int written;
            // With no table every step equals the length and nothing is written before the loop,
            // so the first stored byte is n + 114 minus the length; otherwise the start byte is
            // stored directly, and a length of one returns before any table read.
            if (table == null) {
                step = length;
                written = 0;
            }
            else {
                int slot = 0;
                written = slot + 1;
                array[slot] = (byte)current;
                if (written == length) {
                    break build;
                }
                step = table[position];
            }
            // Each further byte is the previous one minus the next table entry; an index past the
            // table end throws ArrayIndexOutOfBoundsException.
            while (true) {
                current += -step;
                position++;
                int slot = written;
                written = slot + 1;
                array[slot] = (byte)current;
                if (written == length) {
                    break;
                }
                step = table[position];
            }
        }
        // The hibyte constructor zero-extends each byte, so every char lies in 0..255.
        return new String(array, 0);
    }
    
    public static void initKeys() {
        StringDecryptor.longKey = 1071325886742184886L;
        StringDecryptor.intKey = -973945930;
        StringDecryptor.charKey = '\u1ba2';
    }
    
    /**
     * Decodes the data chars with the key and seed chars; the mixing steps are looked up
     * by reflection. The result is stored in the first slot of the output array.
     */
    private static void decryptChars(final char c, final String dataText, final String seedText, final int seedShift, final String keyText, final Object[] out) {
        try {
            Object keyObject;
            // Null texts stay null; a null key or seed then fails at .length with
            // NullPointerException, which the outer catch rethrows.
            if (keyText != null) {
                decryptPhase = (decryptCount + 121) % 128;
                keyObject = keyText.toCharArray();
            }
            else {
                keyObject = keyText;
            }
            final char[] key = (char[])keyObject;
            final char[] seed = (char[])(seedText != null ? seedText.toCharArray() : seedText);
            Object dataObject;
            if (dataText != null) {
                final int phase = decryptCount + 19;
                decryptPhase = phase % 128;
                if (phase % 2 == 0) {
                    dataText.toCharArray();
                    throw null;
                }
                dataObject = dataText.toCharArray();
            }
            else {
                dataObject = dataText;
            }
            final char[] data = (char[])dataObject;
            final CipherState state = new CipherState();
            final int keyLength = key.length;
            final char[] keyCopy = new char[keyLength];
            final int seedLength = seed.length;
            final char[] seedCopy = new char[seedLength];
            System.arraycopy(key, 0, keyCopy, 0, keyLength);
            System.arraycopy(seed, 0, seedCopy, 0, seedLength);
            // Key char 0 is XORed with c and seed char 2 is raised by seedShift, so the key needs
            // at least one char and the seed at least three; with four or more data chars the key
            // also needs four, because of index % 4 below.
            keyCopy[0] ^= c;
            seedCopy[2] += (char)seedShift;
            final int dataLength = data.length;
            final char[] result = new char[dataLength];
            // state is passed to every helper, so the loop index lives in it rather than in a
            // local.
            state.index = 0;
            while (state.index < dataLength) {
                Throwable failure;
                step: {
                    int seedIndex;
                    int keyIndex;
                    try {
                        final Object[] seedArgs = { state };
                        // Each helper is fetched from MethodCache by id and is resolved only when
                        // the cache misses; the resolve arguments come from platform calls, and
                        // the name from decryptString seeded by keyOffset or charsBuffer.
                        Object seedMethod = MethodCache.lookup(-779925736);
                        if (seedMethod == null) {
                            final long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            final char charArg = (char)(1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                            final int firstArg = KeyEvent.getDeadChar(0, 0) + 35;
                            final int secondArg = Color.argb(0, 0, 0, 0) + 1225;
                            final byte nameSeed = (byte)0;
                            final byte nameStep = (byte)nameSeed;
                            seedMethod = MethodCache.resolve(charArg, firstArg, secondArg, 1167624447, false,
                                    decryptString(nameSeed, nameStep, (byte)nameStep), new Class[] { Object.class });
                        }
                        // The first two helpers take only the state and return the indexes used
                        // into seedCopy and keyCopy.
                        seedIndex = (Integer)((Method)seedMethod).invoke(null, seedArgs);
                        final Object[] keyArgs = { state };
                        Object keyMethod = MethodCache.lookup(1410421110);
                        if (keyMethod == null) {
                            final char charArg = (char)View.getDefaultSize(0, 0);
                            final int firstArg = 23 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                            final int secondArg = 2322 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                            final byte nameSeed = (byte)(keyOffset & 6);
                            final byte nameStep = (byte)(nameSeed - 2);
                            keyMethod = MethodCache.resolve(charArg, firstArg, secondArg, -1073045871, false,
                                    decryptString(nameSeed, nameStep, (byte)nameStep), new Class[] { Object.class });
                        }
                        keyIndex = (Integer)((Method)keyMethod).invoke(null, keyArgs);
                    }
                    catch (final Throwable t) {
                        failure = t;
                        break step;
                    }
                    // The third helper gets the state, the key char at index % 4 times 32718, and
                    // the seed char; its return value is not used here.
                    final int keyMix = keyCopy[state.index % 4] * 32718;
                    final char seedChar = seedCopy[seedIndex];
                    try {
                        final Object[] args = new Object[3];
                        args[2] = (int)seedChar;
                        args[1] = keyMix;
                        args[0] = state;
                        Object method = MethodCache.lookup(1159197049);
                        if (method == null) {
                            final char charArg = (char)TextUtils.getOffsetBefore("", 0);
                            final int firstArg = TextUtils.lastIndexOf("", '0', 0, 0) + 38;
                            final long elapsedRealtime = SystemClock.elapsedRealtime();
                            final int secondArg = 2525 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                            final byte nameSeed = (byte)(keyOffset & 5);
                            final byte nameStep = (byte)(nameSeed - 1);
                            final String name = decryptString(nameSeed, nameStep, (byte)nameStep);
                            final Class[] paramTypes = new Class[3];
                            paramTypes[0] = Object.class;
                            paramTypes[2] = paramTypes[1] = int.class;
                            method = MethodCache.resolve(charArg, firstArg, secondArg, -787726690, false, name, paramTypes);
                        }
                        ((Method)method).invoke(null, args);
                    }
                    catch (final Throwable t) {
                        failure = t;
                        break step;
                    }
                    // The fourth helper combines a scaled key char with the seed char, and its
                    // result replaces the seed entry at keyIndex.
                    final int mixed = keyCopy[keyIndex] * 32718;
                    final char nextSeedChar = seedCopy[seedIndex];
                    char mixedChar;
                    try {
                        final Object[] args = new Object[2];
                        args[1] = (int)nextSeedChar;
                        args[0] = mixed;
                        Object method = MethodCache.lookup(-1901594723);
                        if (method == null) {
                            final char charArg = (char)(4108 - TextUtils.indexOf("", '0', 0, 0));
                            final int firstArg = TextUtils.indexOf("", '0') + 63;
                            final long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            final int secondArg = 1587 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                            final byte nameSeed = (byte)charsBuffer.length;
                            final byte nameStep = (byte)(nameSeed - 4);
                            final String name = decryptString(nameSeed, nameStep, (byte)nameStep);
                            final Class[] paramTypes = new Class[2];
                            paramTypes[1] = paramTypes[0] = int.class;
                            method = MethodCache.resolve(charArg, firstArg, secondArg, 448542842, false, name, paramTypes);
                        }
                        mixedChar = (Character)((Method)method).invoke(null, args);
                    }
                    catch (final Throwable t) {
                        failure = t;
                        break step;
                    }
                    seedCopy[keyIndex] = mixedChar;
                    // The key entry at keyIndex takes state.current, which is also the keystream
                    // char for this position.
                    final char current = keyCopy[keyIndex] = state.current;
                    final int index = state.index;
                    // Each output char is the keystream char XOR the data char XOR the three
                    // static keys, each first XORed with the same constant; the char cast keeps
                    // only the low 16 bits.
                    result[index] = (char)(int)(current ^ data[index]
                            ^ (longKey ^ 0xede1d37c5f2c3b6L)
                            ^ (int)(intKey ^ 0xede1d37c5f2c3b6L)
                            ^ (char)(int)(charKey ^ 0xede1d37c5f2c3b6L));
                    state.index = index + 1;
                    decryptPhase = (decryptCount + 117) % 128;
                    continue;
                }
                // Reflection wraps exceptions thrown by a helper in InvocationTargetException, so
                // the cause, when present, is thrown instead of the wrapper.
                final Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // The result reaches the caller through out[0], so out needs at least one slot.
            out[0] = new String(result);
        }
        catch (final Throwable thrown) {
            // rethrow lets checked exceptions leave a method that declares none.
            throw rethrow(thrown);
        }
    }
}
