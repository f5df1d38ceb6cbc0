/*
 * Implements a SignatureVerifier whose algorithm name and identifier strings are built at runtime
 * by decodeString rather than held as literals. verify gets a Signature from createSignature,
 * initializes it with the public key, feeds the data and checks the signature bytes. decodeString
 * turns a slice of charTable into a String by calling three static methods per character, each
 * taken from MethodCache or resolved on a miss and then invoked reflectively. Static counters,
 * shared by every method and updated modulo 128 on each call, select one of two paths by parity,
 * so which path a call takes depends on earlier calls. The static initializer must fill decodeKey
 * and charTable before any decoding happens.
 */
package atd.ai;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import atd.reflect.MethodCache;
import atd.cipher.CipherState;

import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

/**
 * Verifies signatures with a {@link Signature} whose algorithm name is decoded at runtime.
 */
final class AuthenticationRequestParameters extends SignatureVerifier {
    /**
     * Byte table read by decodeText as a run of deltas, starting at index 4 - 4*start; set by
     * initDecodeKey from the static initializer.
     */
    private static byte[] decodeKey;
    private static int decodeSeed;
    /**
     * Passed unchanged as the third argument to the per-character mixing method in decodeString;
     * set together with charTable in initCharTable.
     */
    private static long seed;
    /**
     * Source characters for decodeString, read at offset + index for each output character.
     */
    private static char[] charTable;
    /**
     * Parity counter for decodeString: each call sets preferRules from randomExpire + 65, and the
     * second loop sets randomExpire from preferRules + 95, both modulo 128.
     */
    private static int preferRules;
    private static int randomExpire;
    /**
     * Counter pair stepped by createSignature, getIdentifier and verify; each method writes one of
     * them from the other plus a constant, modulo 128, and branches on the parity of that sum.
     */
    private static int branchState;
    private static int branchToggle;

    static {
        // Runs first so that decodeKey exists before anything can call decodeText; initCharTable
        // follows the counter setup.
        initDecodeKey();
        preferRules = 0;
        randomExpire = 1;
        branchState = 0;
        branchToggle = 1;
        initCharTable();
        View.MeasureSpec.getMode(0);
        android.os.Process.myTid();
        TypedValue.complexToFraction(0, 0.0F, 0.0F);
        // With branchToggle at 1 this leaves branchState at 84, so a first getIdentifier call
        // computes 84 + 119 = 203, which is odd, and takes its second branch.
        branchState = (branchToggle + 83) % 128;
    }

    public AuthenticationRequestParameters() {}

    /**
     * Decodes {@code length} characters of {@link #charTable} starting at {@code offset}
     * and stores the resulting string in {@code result[0]}.
     */
    private static void decodeString(int offset, char key, int length, Object[] result) {
        // Shared cursor passed to the reflective methods; neither loop increments position.index
        // itself, so both loops end only because the third method advances it.
        CipherState position = new CipherState();
        // Holds the raw long for each character from the first loop; the second loop narrows these
        // to chars.
        long[] decoded = new long[length];
        position.index = 0;
        while (true) {
            int index = position.index;
            if (index >= length) {
                break;
            }
            // randomExpire is not changed inside this loop, so every character in one call takes
            // the same branch. Example: with the initial randomExpire of 1, step is 66,
            // preferRules becomes 66 and the even branch runs; the second loop then sets
            // randomExpire to (66 + 95) % 128 = 33.
            int step = randomExpire + 65;
            preferRules = step % 128;
            if (step % 2 != 0) {
                char encoded = charTable[offset + index];
                try {
                    // Each of the three methods is fetched from MethodCache by a fixed key and, on
                    // a miss, resolved from a key char, offset, length, hash and parameter types;
                    // this first one maps the encoded char to a Long.
                    Object method = MethodCache.lookup(-1126199242);
                    if (method == null) {
                        char keyChar = (char) (Color.rgb(0, 0, 0) + 16824573);
                        int offsetValue = TextUtils.indexOf("", '0', 0, 0) + 34;
                        int lengthValue = 1134 - android.os.Process.getGidForName("");
                        byte first = (byte) 1;
                        byte second = (byte) (first - 1);
                        method = MethodCache.resolve(keyChar, offsetValue, lengthValue, 683958225, false,
                                decodeText(first, second, (byte) second), new Class[]{int.class});
                    }
                    Long raw = (Long) ((Method) method).invoke(null, (int) encoded);
                    raw.longValue();
                    long currentIndex = position.index;
                    long seedValue = seed;
                    method = MethodCache.lookup(1956349949);
                    if (method == null) {
                        char keyChar = (char) TextUtils.getOffsetAfter("", 0);
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int offsetValue = 37 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                        int lengthValue = 440 - TextUtils.lastIndexOf("", '0');
                        Class[] types = new Class[4];
                        Class<Long> longType = long.class;
                        types[0] = longType;
                        types[1] = longType;
                        types[2] = longType;
                        types[3] = int.class;
                        method = MethodCache.resolve(keyChar, offsetValue, lengthValue, -528463846, false, "", types);
                    }
                    // Combines the mapped value with the current index, seed and the caller's key
                    // to give the output value for this position.
                    long mixed = (Long) ((Method) method).invoke(null, raw, currentIndex, seedValue, (int) key);
                    decoded[index] = mixed;
                    // The third method takes the cursor as both arguments; it is the only step in
                    // the loop that can move position.index forward.
                    method = MethodCache.lookup(-1533317920);
                    if (method == null) {
                        char keyChar = (char) (-1 - TextUtils.lastIndexOf("", '0'));
                        int offsetValue = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 23;
                        int lengthValue = (ViewConfiguration.getFadingEdgeLength() >> 16) + 2322;
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        method = MethodCache.resolve(keyChar, offsetValue, lengthValue, 813736711, false,
                                decodeText(first, second, (byte) second), new Class[]{Object.class, Object.class});
                    }
                    ((Method) method).invoke(null, position, position);
                } catch (Throwable thrown) {
                    // Reflective invoke wraps failures from the called method in
                    // InvocationTargetException, so the cause is unwrapped and rethrown; a
                    // throwable without a cause, such as a failed cast, propagates as it is.
                    Throwable cause = thrown.getCause();
                    if (cause == null) {
                        throw rethrow(thrown);
                    }
                    throw rethrow(cause);
                }
            } else {
                // Runs the same sequence of lookups and invocations as the odd branch; only the
                // expressions that build the resolve arguments differ.
                char encoded = charTable[offset + index];
                try {
                    Object method = MethodCache.lookup(-1126199242);
                    if (method == null) {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        char keyChar = (char) (47358
                                - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                        int offsetValue = Color.rgb(0, 0, 0) + 16777249;
                        int lengthValue = 1134 - (byte) KeyEvent.getModifierMetaStateMask();
                        byte first = (byte) 1;
                        byte second = (byte) (first - 1);
                        method = MethodCache.resolve(keyChar, offsetValue, lengthValue, 683958225, false,
                                decodeText(first, second, (byte) second), new Class[]{int.class});
                    }
                    Long raw = (Long) ((Method) method).invoke(null, (int) encoded);
                    raw.longValue();
                    long currentIndex = position.index;
                    long seedValue = seed;
                    method = MethodCache.lookup(1956349949);
                    if (method == null) {
                        char keyChar = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                        int offsetValue = (ViewConfiguration.getWindowTouchSlop() >> 8) + 37;
                        int lengthValue = 441 - Gravity.getAbsoluteGravity(0, 0);
                        Class[] types = new Class[4];
                        Class<Long> longType = long.class;
                        types[0] = longType;
                        types[1] = longType;
                        types[2] = longType;
                        types[3] = int.class;
                        method = MethodCache.resolve(keyChar, offsetValue, lengthValue, -528463846, false, "", types);
                    }
                    long mixed = (Long) ((Method) method).invoke(null, raw, currentIndex, seedValue, (int) key);
                    decoded[index] = mixed;
                    method = MethodCache.lookup(-1533317920);
                    if (method == null) {
                        char keyChar = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                        int offsetValue = 23 - View.resolveSize(0, 0);
                        int lengthValue = View.getDefaultSize(0, 0) + 2322;
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        method = MethodCache.resolve(keyChar, offsetValue, lengthValue, 813736711, false,
                                decodeText(first, second, (byte) second), new Class[]{Object.class, Object.class});
                    }
                    ((Method) method).invoke(null, position, position);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause == null) {
                        throw rethrow(thrown);
                    }
                    throw rethrow(cause);
                }
            }
        }
        char[] chars = new char[length];
        // Reset so that the narrowing pass walks the same indices again from 0.
        position.index = 0;
        while (true) {
            int index = position.index;
            if (index >= length) {
                // The method's only exit: the result goes back through the one-element array
                // rather than a return value.
                result[0] = new String(chars);
                return;
            }
            // Sets the counter that picks the branch in the next decodeString call; preferRules
            // was already fixed earlier in this call.
            randomExpire = (preferRules + 95) % 128;
            // The casts keep the low 16 bits of the long as a UTF-16 char.
            chars[index] = (char) (int) decoded[index];
            try {
                Object method = MethodCache.lookup(-1533317920);
                if (method == null) {
                    char keyChar = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
                    int offsetValue = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 23;
                    int lengthValue = (ViewConfiguration.getLongPressTimeout() >> 16) + 2322;
                    byte first = (byte) 0;
                    byte second = (byte) first;
                    method = MethodCache.resolve(keyChar, offsetValue, lengthValue, 813736711, false,
                            decodeText(first, second, (byte) second), new Class[]{Object.class, Object.class});
                }
                ((Method) method).invoke(null, position, position);
            } catch (Throwable thrown) {
                Throwable cause = thrown.getCause();
                if (cause == null) {
                    throw rethrow(thrown);
                }
                throw rethrow(cause);
            }
        }
    }

    /**
     * Called from the static initializer after the counters are set; being public, any later call
     * resets charTable and seed again.
     */
    public static void initCharTable() {
        charTable = new char[]{};
        seed = -4718794290769864408L;
    }

    /**
     * Decodes an algorithm name and returns a Signature for it; Signature.getInstance throws
     * NoSuchAlgorithmException, a GeneralSecurityException, when no installed provider supports
     * that name.
     */
    private static Signature createSignature() throws GeneralSecurityException {
        // branchState is set from branchToggle + 31, and the parity of that sum picks which
        // offset, key and length are decoded.
        int step = branchToggle + 31;
        branchState = step % 128;
        Object name;
        if (step % 2 != 0) {
            int offset = ExpandableListView.getPackedPositionGroup(0L) + 3;
            char key = (char) (-1 >>> TextUtils.lastIndexOf("", '\u001e', 1));
            int length = 114 >> (ViewConfiguration.getMaximumFlingVelocity() >> 34);
            Object[] result = new Object[1];
            decodeString(offset, key, length, result);
            name = result[0];
        } else {
            int offset = ExpandableListView.getPackedPositionGroup(0L) + 5;
            char key = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
            int length = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 15;
            Object[] result = new Object[1];
            decodeString(offset, key, length, result);
            name = result[0];
        }
        return Signature.getInstance(((String) name).intern());
    }

    @Override
    public final String getIdentifier() {
        // Writes branchToggle, which createSignature and verify read, so calling getIdentifier
        // changes which branch those take next.
        int step = branchState + 119;
        branchToggle = step % 128;
        Object name;
        if (step % 2 == 0) {
            float distance = PointF.length(2.0F, 0.0F);
            // PointF.length(2, 0) is 2, so the three-way comparison yields an offset of 0.
            int offset = distance > 2.0F ? 1 : distance == 2.0F ? 0 : -1;
            char key = (char) (62948 << View.getDefaultSize(1, 0));
            int length = 5 >> android.os.Process.myPid() + 125;
            Object[] result = new Object[1];
            decodeString(offset, key, length, result);
            name = result[0];
        } else {
            float distance = PointF.length(0.0F, 0.0F);
            // PointF.length(0, 0) is 0, so the offset here is 0 as well.
            int offset = distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1;
            char key = (char) (62948 - View.getDefaultSize(0, 0));
            int length = (android.os.Process.myPid() >> 22) + 5;
            Object[] result = new Object[1];
            decodeString(offset, key, length, result);
            name = result[0];
        }
        return ((String) name).intern();
    }

    @Override
    public final boolean verify(byte[] signature, byte[] data, PublicKey key) throws GeneralSecurityException {
        // Sets branchState before createSignature runs; createSignature does not read it, but
        // getIdentifier does.
        int step = branchToggle + 109;
        branchState = step % 128;
        if (step % 2 == 0) {
            // Signature needs initVerify before update and verify; calling them out of order
            // throws SignatureException.
            Signature verifier = createSignature();
            verifier.initVerify(key);
            verifier.update(data);
            // Returns false for a signature that does not match; a signature that is badly encoded
            // for the algorithm throws SignatureException instead.
            boolean verified = verifier.verify(signature);
            int next = branchState + 63;
            branchToggle = next % 128;
            if (next % 2 == 0) {
                int unused = 64 / 0;
            }
            return verified;
        }
        Signature verifier = createSignature();
        verifier.initVerify(key);
        verifier.update(data);
        verifier.verify(signature);
        throw null;
    }

    /**
     * Builds a short string by accumulating deltas from {@link #decodeKey}.
     */
    private static String decodeText(int base, byte start, short count) {
        // The output length is 1 - 2*count, and writing stops after index -2*count, so count must
        // be zero or negative. For example, count -1 gives a 3-byte array holding value plus
        // successive deltas; count 0, which every call here passes, writes one byte and returns
        // without reading key.
        int doubled = count * 2;
        byte[] key = decodeKey;
        int keyIndex = 4 - start * 4;
        int value = 110 - base;
        byte[] out = new byte[1 - doubled];
        int last = 0 - doubled;
        int outIndex;
        if (key == null) {
            // With no key, the start index is folded into the first value and advanced by one.
            value = keyIndex + value;
            keyIndex++;
            outIndex = 0;
        } else {
            outIndex = 0;
        }
        while (true) {
            out[outIndex] = (byte) value;
            if (outIndex == last) {
                // String(byte[], int hibyte) sets each char to hibyte << 8 | (b & 0xff), so with
                // hibyte 0 every byte becomes a char from 0 to 255.
                return new String(out, 0);
            }
            byte delta = key[keyIndex];
            outIndex++;
            value += delta;
            keyIndex++;
        }
    }

    /**
     * Resets decodeKey, which decodeText reads from start index 4 - 4*start.
     */
    public static void initDecodeKey() {
        decodeKey = new byte[]{};
        decodeSeed = 20;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure makes the cast to T a no-op, so the original throwable, checked or not, is
        // thrown unchanged; the RuntimeException return type lets callers write throw rethrow(...)
        // to end a branch.
        throw (T) thrown;
    }
}
