/*
 * Splits a compact JWE string into its five parts and rebuilds that string from them, holding each
 * part in its own Base64URL wrapper. parse requires exactly five pieces after splitting on a
 * separator that decrypt produces. toCompactString goes through compactStringDispatch to
 * compactString, which formats the five encoded parts with a pattern that decrypt also produces.
 * decrypt runs pairs of chars through sixteen rounds whose step functions are fetched reflectively
 * through MethodCache, with names built by decodeName. The static fields are shared by all
 * instances: the initializer must fill nameTable and the keys before decrypt runs, and most calls
 * change the counters. wipe clears and drops every part, after which the getters return null and
 * toCompactString fails on the null parts.
 */
package atd.jwe;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import atd.cipher.CipherState;
import atd.encoding.Base64UrlValue;
import atd.reflect.MethodCache;

import java.lang.reflect.Method;
import java.util.Locale;

public final class JweObject {
    /**
     * Bytes read by decodeName; initTable sets this to an empty array during class initialization.
     */
    private static byte[] nameTable = null;
    private static int tableSeed;
    private static char key2;
    private static char key1;
    private static char key3;
    private static char key0;
    /**
     * cipherCounter and cipherSeed start at 0 and 1 and are updated inside decrypt, each write
     * reduced modulo 128.
     */
    private static int cipherCounter;
    private static int cipherSeed;
    /**
     * Shared by every instance and updated by parse, compactString, the getters and wipe; each
     * write is a non-negative sum taken modulo 128, so the stored values stay in 0..127.
     */
    private static int flowCounter;
    private static int flowSeed;
    /**
     * The five parts, set by the constructor, returned as they are by the getters, and cleared and
     * set to null by wipe.
     */
    private JweHeader header;
    private JweEncryptedKey encryptedKey;
    private JweInitializationVector initializationVector;
    private JweCiphertext ciphertext;
    private JweAuthenticationTag authenticationTag;

    static {
        // initTable and initKeys must run before any decrypt call, because decrypt reads the keys
        // and decodeName reads nameTable; running them here puts them ahead of every method of the
        // class.
        initTable();
        cipherCounter = 0;
        cipherSeed = 1;
        flowCounter = 0;
        flowSeed = 1;
        initKeys();
        View.getDefaultSize(0, 0);
        // With flowSeed just set to 1, next is 122 and flowCounter becomes 122; 122 is even, so
        // the branch below is not taken.
        int next = flowSeed + 121;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            int unused = 99 / 0;
        }
    }

    /**
     * Stores the five references as given, with no null or format checks.
     */
    public JweObject(JweHeader header, JweEncryptedKey encryptedKey, JweInitializationVector initializationVector, JweCiphertext ciphertext, JweAuthenticationTag authenticationTag) {
        this.header = header;
        this.encryptedKey = encryptedKey;
        this.initializationVector = initializationVector;
        this.ciphertext = ciphertext;
        this.authenticationTag = authenticationTag;
    }

    // Decrypts an obfuscated string: 16 rounds over each pair of chars, round functions looked up reflectively.
    private static void decrypt(String s, int length, Object[] result) {
        try {
            int seed = cipherSeed;
            cipherCounter = (seed + 65) % 128;
            char[] input;
            // A null s leaves input null, so reading input.length below throws
            // NullPointerException, which the outer catch rethrows.
            if (s != null) {
                seed += 115;
                cipherCounter = seed % 128;
                input = s.toCharArray();
                cipherCounter = (cipherSeed + 97) % 128;
            } else {
                input = null;
            }
            CipherState state = new CipherState();
            // Chars are handled in pairs, so input is expected to have an even length; with an odd
            // length the read at position + 1 goes past the end.
            char[] output = new char[input.length];
            state.position = 0;
            char[] block = new char[2];
            while (state.position < input.length) {
                int position = state.position;
                block[0] = input[position];
                block[1] = input[position + 1];
                // sum starts at 58224 and drops by 40503 after each of the sixteen rounds: it is
                // 17721 in the second round and -22782 in the third, and it stays far from int
                // overflow.
                int sum = 58224;
                int round = 0;
                while (round < 16) {
                    char right = block[1];
                    char left = block[0];
                    // Addition binds tighter than ^, so this is (left + sum) XOR ((left << 4) +
                    // k), where k is the low 16 bits of key0 XOR the long constant.
                    int mixed = left + sum ^ (left << 4) + (char) (int) (key0 ^ 0x5aec7b2170c3abafL);
                    int shifted = left >>> 5;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key1;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) right;
                        // The round function is looked up by id in MethodCache; on a miss,
                        // MethodCache.load resolves it as a method taking four ints, with its name
                        // built by decodeName.
                        Object method = MethodCache.get(-1357214378);
                        if (method == null) {
                            char lookupChar = (char) Gravity.getAbsoluteGravity(0, 0);
                            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                            int lookupLength = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 35;
                            int lookupOffset = 1290 - Gravity.getAbsoluteGravity(0, 0);
                            byte base = (byte) 0;
                            byte next = (byte) (base + 1);
                            String name = decodeName(base, next, (byte) -next);
                            Class[] types = new Class[4];
                            Class<Integer> intType = int.class;
                            types[0] = intType;
                            types[1] = intType;
                            types[2] = intType;
                            types[3] = intType;
                            method = MethodCache.load(lookupChar, lookupLength, lookupOffset, 989938353, false, name, types);
                        }
                        // The new right half comes from a static reflective call on the old right
                        // half, the mixed and shifted values of the left half, and key1.
                        block[1] = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    // The second half-round mirrors the first: it takes the just-updated right
                    // half with key2 and key3 to produce the new left half.
                    char value = block[1];
                    char first = block[0];
                    int mixedSecond = value + sum ^ (value << 4) + (char) (int) (key2 ^ 0x5aec7b2170c3abafL);
                    int shiftedSecond = value >>> 5;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key3;
                        args[2] = shiftedSecond;
                        args[1] = mixedSecond;
                        args[0] = (int) first;
                        Object method = MethodCache.get(-1357214378);
                        if (method == null) {
                            char lookupChar = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
                            int lookupLength = 35 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            int lookupOffset = 1291 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                            byte base = (byte) 0;
                            byte next = (byte) (base + 1);
                            String name = decodeName(base, next, (byte) -next);
                            Class[] types = new Class[4];
                            Class<Integer> intType = int.class;
                            types[0] = intType;
                            types[1] = intType;
                            types[2] = intType;
                            types[3] = intType;
                            method = MethodCache.load(lookupChar, lookupLength, lookupOffset, 989938353, false, name, types);
                        }
                        block[0] = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable th2) {
                        Throwable cause2 = th2.getCause();
                        if (cause2 != null) {
                            throw cause2;
                        }
                        throw th2;
                    }
                    sum -= 40503;
                    round++;
                }
                // Both halves are written back at the index they were read from, so output keeps
                // the pair layout of the input.
                int outputPosition = state.position;
                output[outputPosition] = block[0];
                output[outputPosition + 1] = block[1];
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    // The loop relies on this reflected call to move state.position forward;
                    // nothing else in the loop changes it.
                    Object method = MethodCache.get(1082251645);
                    if (method == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        char lookupChar = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                        int lookupLength = 30 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        int lookupOffset = 2444 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                        byte base = (byte) 0;
                        byte next = (byte) base;
                        method = MethodCache.load(lookupChar, lookupLength, lookupOffset, -728099174, false,
                                decodeName(base, next, (byte) (next - 1)), new Class[]{Object.class, Object.class});
                    }
                    // Advances the state to the next pair of chars.
                    ((Method) method).invoke(null, args);
                } catch (Throwable th3) {
                    Throwable cause3 = th3.getCause();
                    if (cause3 != null) {
                        throw cause3;
                    }
                    throw th3;
                }
            }
            // Only the first length chars are kept; a length above output.length makes the String
            // constructor throw IndexOutOfBoundsException.
            result[0] = new String(output, 0, length);
        } catch (Throwable th4) {
            // sneakyThrow lets checked throwables, including those rethrown from the reflective
            // calls, leave without a throws clause.
            throw sneakyThrow(th4);
        }
    }

    /**
     * Sets the four key chars that decrypt mixes into its rounds; calling it again restores the
     * same values.
     */
    public static void initKeys() {
        key2 = '\ucedf';
        key3 = '\ub627';
        key0 = '\u11d3';
        key1 = '\ufe80';
    }

    /**
     * The two branches differ only in how length is computed; both split on the decrypted
     * separator and apply the same five-part rule.
     */
    public static JweObject parse(String authenticationResponse) throws atd.exception.SdkException {
        int next = flowCounter + 79;
        flowSeed = next % 128;
        String[] split;
        if (next % 2 == 0) {
            // A shift distance of 96 on an int is masked to 0, so this is 3 %
            // getKeyRepeatTimeout(), which is 3 for any timeout above 3.
            int length = 3 % (ViewConfiguration.getKeyRepeatTimeout() >>> 96);
            Object[] decrypted = new Object[1];
            decrypt("", length, decrypted);
            // String.split treats its argument as a regular expression and drops trailing empty
            // strings, so an input whose fifth part is empty yields four pieces and fails the
            // check below.
            split = authenticationResponse.split(((String) decrypted[0]).intern());
            if (split.length != 5) {
                throw atd.error.ErrorCode.CRYPTO_FAILURE.toException();
            }
        } else {
            // For any timeout below 65536 the shift gives 0, so length is 2.
            int length = 2 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            Object[] decrypted = new Object[1];
            decrypt("", length, decrypted);
            split = authenticationResponse.split(((String) decrypted[0]).intern());
            if (split.length != 5) {
                throw atd.error.ErrorCode.CRYPTO_FAILURE.toException();
            }
        }
        // The parts are taken in JWE compact serialization order (header, encrypted key,
        // initialization vector, ciphertext, authentication tag), and each constructor may throw
        // SdkException for a malformed piece.
        JweHeader header = new JweHeader(split[0]);
        JweEncryptedKey encryptedKey = new JweEncryptedKey(split[1]);
        JweInitializationVector initializationVector = new JweInitializationVector(split[2]);
        JweCiphertext ciphertext = new JweCiphertext(split[3]);
        JweAuthenticationTag authenticationTag = new JweAuthenticationTag(split[4]);
        JweObject result = new JweObject(header, encryptedKey, initializationVector, ciphertext, authenticationTag);
        int after = flowSeed + 95;
        flowCounter = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
        return result;
    }

    /**
     * Reads the instance from args[0]; once wipe has run, the null parts make the getEncoded calls
     * throw NullPointerException.
     */
    private static Object compactString(Object[] args) {
        Object[] parts = new Object[5];
        JweObject jwe = (JweObject) args[0];
        flowSeed = (flowCounter + 53) % 128;
        Locale locale = Locale.US;
        // MeasureSpec.getMode(0) is 0, so the pattern is cut to 14 chars.
        int length = View.MeasureSpec.getMode(0) + 14;
        Object[] decrypted = new Object[1];
        decrypt("", length, decrypted);
        String format = ((String) decrypted[0]).intern();
        parts[0] = jwe.header.getEncoded();
        parts[1] = jwe.encryptedKey.getEncoded();
        parts[2] = jwe.initializationVector.getEncoded();
        parts[3] = jwe.ciphertext.getEncoded();
        parts[4] = jwe.authenticationTag.getEncoded();
        // Locale.US keeps the output independent of the device locale; the five arguments fill the
        // pattern in the same order that parse reads them.
        String result = String.format(locale, format, parts);
        int next = flowSeed + 103;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            int unused = 50 / 0;
        }
        return result;
    }

    /**
     * tag, mask and hash are ignored; the call only forwards args to compactString.
     */
    public static Object compactStringDispatch(Object[] args, int tag, int mask, int hash) {
        return compactString(args);
    }

    /**
     * Wraps this in a one-element array because compactString reads the instance from args[0].
     */
    public final String toCompactString() {
        return (String) compactStringDispatch(new Object[]{this}, 1779130807, -1779130807, System.identityHashCode(this));
    }

    /**
     * Returns the held object itself, not a copy; the result is null after wipe.
     */
    public final JweAuthenticationTag getAuthenticationTag() {
        int seed = flowSeed;
        int next = seed + 75;
        flowCounter = next % 128;
        JweAuthenticationTag tag;
        if (next % 2 != 0) {
            tag = authenticationTag;
            int unused = 52 / 0;
        } else {
            tag = authenticationTag;
        }
        seed += 31;
        flowCounter = seed % 128;
        return tag;
    }

    public final JweHeader getHeader() {
        // The chained assignment gives flowSeed and next the same value, (flowCounter + 57) % 128.
        int next = flowSeed = (flowCounter + 57) % 128;
        JweHeader header = this.header;
        flowCounter = (next + 35) % 128;
        return header;
    }

    public final JweCiphertext getCiphertext() {
        int next = flowCounter + 27;
        int seed = next % 128;
        flowSeed = seed;
        JweCiphertext ciphertext;
        if (next % 2 == 0) {
            ciphertext = this.ciphertext;
            int unused = 98 / 0;
        } else {
            ciphertext = this.ciphertext;
        }
        seed += 27;
        flowCounter = seed % 128;
        return ciphertext;
    }

    // Clears every part and drops the references to them.
    public final void wipe() {
        int seed = flowSeed;
        int next = seed + 79;
        flowCounter = next % 128;
        // The labelled block lets a null header break straight to the encrypted-key step, so the
        // remaining parts are still handled.
        clearHeader: {
            if (next % 2 != 0) {
                JweHeader header = this.header;
                int unused = 94 / 0;
                if (header == null) {
                    break clearHeader;
                }
            } else if (this.header == null) {
                break clearHeader;
            }
            seed += 91;
            flowCounter = seed % 128;
            if (seed % 2 != 0) {
                this.header.clear();
                this.header = null;
                throw null;
            }
            // The part is cleared before its field is set to null, since once the field is null no
            // reference remains to clear it through.
            this.header.clear();
            this.header = null;
        }
        // Each field is read into a local once, so the null check and clear act on the same
        // object; parts that are already null are skipped.
        Base64UrlValue key = encryptedKey;
        if (key != null) {
            flowSeed = (flowCounter + 7) % 128;
            key.clear();
            encryptedKey = null;
        }
        Base64UrlValue vector = initializationVector;
        if (vector != null) {
            flowCounter = (flowSeed + 99) % 128;
            vector.clear();
            initializationVector = null;
        }
        Base64UrlValue text = this.ciphertext;
        if (text != null) {
            text.clear();
            this.ciphertext = null;
            flowCounter = (flowSeed + 45) % 128;
        }
        Base64UrlValue tag = authenticationTag;
        if (tag != null) {
            tag.clear();
            authenticationTag = null;
        }
    }

    public final JweInitializationVector getInitializationVector() {
        int next = flowSeed = (flowCounter + 49) % 128;
        JweInitializationVector vector = initializationVector;
        flowCounter = (next + 95) % 128;
        return vector;
    }

    // Builds a method name from the name table.
    private static String decodeName(short size, byte base, short offset) {
        // Both call sites pass size 0, so last is 0 and the single byte built from base is
        // returned before the table is read; the empty nameTable is never indexed.
        int index = offset + 4;
        int last = size * 4;
        byte[] table = nameTable;
        int value = base * 52 + 70;
        byte[] bytes = new byte[last + 1];
        int position = -1;
        if (table == null) {
            // With no table set, the first byte comes from offset and size instead of base.
            value = index + -last;
        }
        while (true) {
            index++;
            position++;
            bytes[position] = (byte) value;
            if (position == last) {
                // The String(byte[], int) constructor uses its second argument as the high byte of
                // every char, so with 0 each char is the unsigned value of its byte.
                return new String(bytes, 0);
            }
            value += -table[index];
        }
    }

    /**
     * Run from the static initializer, before decrypt can call decodeName; it also sets tableSeed
     * to 235.
     */
    public static void initTable() {
        nameTable = new byte[]{};
        tableSeed = 235;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so the throwable leaves unchanged; T is
        // inferred as RuntimeException at the call site, and the declared RuntimeException return
        // lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
