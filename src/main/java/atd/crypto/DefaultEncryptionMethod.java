/*
 * Supplies the fixed parameters of one EncryptionMethod: key bit length, IV and tag lengths chosen
 * by counter parity, and algorithm, transformation and name strings produced by decode. Decode
 * unpacks a char array through CipherState using a key derived from stringKey, then rewrites each
 * character with one reflectively resolved method and advances a shared CipherState cursor with
 * another. Both methods are looked up in MethodCache and resolved on a miss using a name from
 * buildMethodName. The static block fills the name table and the string key before any getter can
 * run decode. The callSeed and callStep counters are static, so every instance and thread shares
 * and updates them without locking.
 */
package atd.crypto;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import atd.cipher.CipherState;
import atd.reflect.MethodCache;

import java.lang.reflect.Method;

final class DefaultEncryptionMethod extends EncryptionMethod {
    /**
     * Byte table that buildMethodName reads when building a resolved method's name; set by
     * initMethodNameTable.
     */
    private static byte[] methodNameBytes = null;
    private static int methodNameSeed;
    /**
     * Used twice by decode: XORed with a constant to form the unpack key, and passed unchanged to
     * the per-character transform.
     */
    private static long stringKey;
    private static int decodeSeed;
    private static int decodeStep;
    /**
     * Counters stepped modulo 128 by the getters; the parity of a stepped value picks which
     * constant or branch a getter uses.
     */
    private static int callSeed;
    private static int callStep;

    static {
        methodNameSeed = 0;
        // Runs before any decode so buildMethodName finds a non-null table.
        initMethodNameTable();
        decodeSeed = 0;
        decodeStep = 1;
        callSeed = 0;
        callStep = 1;
        initStringKey();
        MotionEvent.axisFromString("");
        KeyEvent.getMaxKeyCode();
        TextUtils.getOffsetBefore("", 0);
        TextUtils.getOffsetBefore("", 0);
        // callStep is still 1 here, so callSeed becomes 104, an even starting value for the
        // getters' parity checks.
        callSeed = (callStep + 103) % 128;
    }

    public DefaultEncryptionMethod() {}

    /**
     * Sets the key decode reads; calling it again changes every string decoded afterwards.
     */
    public static void initStringKey() {
        stringKey = 1762147198723306401L;
    }

    // Decodes an obfuscated string literal and stores the result in os[0].
    private static void decode(String s, int i, Object[] os) {
        try {
            // A null input is passed through as a null array rather than converted.
            char[] cs = (char[]) (s != null ? s.toCharArray() : s);
            CipherState cursor = new CipherState();
            // The unpacked array starts with a four-character header that is never rewritten; the
            // characters after it are the payload.
            char[] chars = CipherState.unpack(DefaultEncryptionMethod.stringKey
                    ^ 0x75186722ab8e153dL, cs, i);
            // Starting at 4 skips the header; the loop ends once cursor.index reaches the array
            // end, and only the advance call below moves it.
            cursor.index = 4;
            decodeStep = (decodeSeed + 61) % 128;
            while (true) {
                int index = cursor.index;
                if (index >= chars.length) {
                    break;
                }
                // offset is the payload position, so index 4 gives offset 0 and index 9 gives
                // offset 5.
                int i1 = cursor.offset = index - 4;
                // Each payload character is masked by the header character at index % 4, so index
                // 6 uses chars[2]; the header stays fixed because writes only go to index 4 and
                // above.
                long l = chars[index] ^ chars[index % 4];
                long l1 = i1;
                long key = DefaultEncryptionMethod.stringKey;
                Throwable e;
                decodeChar: {
                    char charValue;
                    try {
                        Object[] os1 = new Object[3];
                        os1[2] = key;
                        os1[1] = l1;
                        os1[0] = l;
                        // The resolved method is cached under a fixed id, so the name and
                        // three-long signature are built only on a cache miss.
                        Object o = MethodCache.get(-255990192);
                        if (o == null) {
                            char c = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 42894);
                            int i2 = TextUtils.indexOf("", "") + 28;
                            int i3 = (android.os.Process.myPid() >> 22) + 1833;
                            byte b = (byte) 0;
                            byte b1 = (byte) b;
                            String s1 = buildMethodName(b, b1, (byte) b1);
                            Class[] cs1 = new Class[3];
                            Class<Long> c1 = long.class;
                            cs1[0] = c1;
                            cs1[1] = c1;
                            cs1[2] = c1;
                            o = MethodCache.resolve(c, i2, i3, 1688611255, false, s1, cs1);
                        }
                        // The arguments are the masked character, its payload offset and the raw
                        // key, and the returned character replaces the original in place.
                        charValue = (Character) ((Method) o).invoke(null, os1);
                    } catch (Throwable e1) {
                        e = e1;
                        break decodeChar;
                    }
                    chars[index] = charValue;
                    try {
                        Object[] os1 = new Object[2];
                        os1[1] = cursor;
                        os1[0] = cursor;
                        // Without this advance call cursor.index would stay put and the loop would
                        // not end.
                        Object o = MethodCache.get(-522305788);
                        if (o == null) {
                            char c = (char) (Color.blue(0) + 48760);
                            int i2 = 30 - KeyEvent.getDeadChar(0, 0);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            int i3 = 2185 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                            byte b = (byte) (methodNameSeed & 1);
                            byte b1 = (byte) (b - 1);
                            o = MethodCache.resolve(c, i2, i3, 1959129315, false, buildMethodName(b, b1, (byte) b1),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) o).invoke(null, os1);
                        continue;
                    } catch (Throwable e1) {
                        e = e1;
                    }
                }
                // Reflective invocation wraps the callee's exception, so the cause is thrown in
                // preference to the wrapper.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The header is dropped from the result: a ten-character array yields a six-character
            // string.
            String s1 = new String(chars, 4, chars.length - 4);
            decodeSeed = (decodeStep + 9) % 128;
            os[0] = s1;
        } catch (Throwable thrown) {
            // rethrow lets checked throwables escape a method that declares none.
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes the key algorithm name for getKeyAlgorithm; View.resolveSizeAndState(0, 0, 0)
     * evaluates to 0, which becomes decode's seed.
     */
    public static Object decodeKeyAlgorithm(Object[] os, int i, int i1, int i2) {
        DefaultEncryptionMethod number = (DefaultEncryptionMethod) os[0];
        callStep = (callSeed + 9) % 128;
        int resolveSizeAndState = View.resolveSizeAndState(0, 0, 0);
        Object[] os1 = new Object[1];
        decode("", resolveSizeAndState, os1);
        // intern returns the canonical instance, so repeated calls give the same String object.
        String s = ((String) os1[0]).intern();
        callStep = (callSeed + 53) % 128;
        return s;
    }

    @Override
    public final int getKeyBitLength() {
        // The parity of callSeed + 95 picks the bit length: with callSeed at 104 from the static
        // block, 199 is odd and 256 is returned.
        int seed = DefaultEncryptionMethod.callSeed;
        int i = seed + 95;
        callStep = i % 128;
        int i1 = i % 2 == 0 ? 31844 : 256;
        seed += 3;
        callStep = seed % 128;
        return i1;
    }

    @Override
    public final String getFirstHalfAlgorithm() {
        callStep = (callSeed + 99) % 128;
        int offsetAfter = TextUtils.getOffsetAfter("", 0);
        Object[] os = new Object[1];
        decode("", offsetAfter, os);
        String s = ((String) os[0]).intern();
        int i = callStep + 69;
        callSeed = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return s;
    }

    @Override
    public final String getName() {
        // The two branches differ only in the seed passed to decode, chosen by the parity of
        // callSeed + 91.
        int i = callSeed + 91;
        callStep = i % 128;
        Object o;
        if (i % 2 == 0) {
            // Java masks an int shift count to its low five bits, so shifting by 125 shifts by 29.
            int i1 = ViewConfiguration.getWindowTouchSlop() << 125;
            Object[] os = new Object[1];
            decode("",
                    i1, os);
            o = os[0];
        } else {
            int i1 = ViewConfiguration.getWindowTouchSlop() >> 8;
            Object[] os = new Object[1];
            decode("",
                    i1, os);
            o = os[0];
        }
        return ((String) o).intern();
    }

    @Override
    public final int getIvLength() {
        // With callSeed at 104, 219 is odd, so the IV length is 16.
        int i = callSeed + 115;
        callStep = i % 128;
        return i % 2 == 0 ? 4 : 16;
    }

    @Override
    public final String getKeyAlgorithm() {
        // Goes through the static decodeKeyAlgorithm with this instance boxed in an array; the
        // three int arguments do not affect the result.
        return (String) decodeKeyAlgorithm(new Object[]{this}, 1877621739, -1877621739,
                System.identityHashCode(this));
    }

    @Override
    public final int getTagLength() {
        // Starts from callStep, not callSeed: from the initial callStep of 1, 54 is even and the
        // tag length is 16.
        int step = DefaultEncryptionMethod.callStep;
        int i = step + 53;
        callSeed = i % 128;
        int i1 = i % 2 != 0 ? 41 : 16;
        step += 3;
        callSeed = step % 128;
        if (step % 2 != 0) {
            int i2 = 79 / 0;
        }
        return i1;
    }

    @Override
    public final String getTransformation() {
        callStep = (callSeed + 31) % 128;
        int i = ViewConfiguration.getLongPressTimeout() >> 16;
        Object[] os = new Object[1];
        decode("",
                i, os);
        String s = ((String) os[0]).intern();
        int i1 = callStep + 1;
        callSeed = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
        return s;
    }

    // Builds the name of a reflectively resolved method from the byte table.
    private static String buildMethodName(byte b, short s, byte b1) {
        // The name has b1 * 4 + 1 bytes: the first is 120 - b * 55, and each later byte subtracts
        // the next table byte from the previous one, reading from index 4 - s * 2.
        byte[] bs = methodNameBytes;
        // Both callers pass b1 of 0 (at the advance lookup methodNameSeed 103 is odd, so b is 1
        // and b1 is 0), giving a one-byte name without reading the table.
        int i = b1 * 4;
        int i1 = 4 - s * 2;
        int i2 = 120 - b * 55;
        byte[] bs1 = new byte[i + 1];
        int i3;
        // The null-table path shifts the start index and folds the length into the first byte;
        // once initMethodNameTable has run the table is not null.
        if (bs == null) {
            i1++;
            i2 = -i2 + i;
            i3 = 0;
        } else {
            i3 = 0;
        }
        while (true) {
            bs1[i3] = (byte) i2;
            int i4 = i3 + 1;
            if (i3 == i) {
                // new String(bytes, 0) sets each char's high byte to 0, so every byte is
                // zero-extended.
                return new String(bs1, 0);
            }
            byte b2 = bs[i1];
            i1++;
            i2 = -b2 + i2;
            i3 = i4;
        }
    }

    /**
     * methodNameSeed 103 is odd, which decode turns into a b argument of 1 when naming its advance
     * method.
     */
    public static void initMethodNameTable() {
        methodNameBytes = new byte[]{};
        methodNameSeed = 103;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure makes the cast unchecked, so the throwable leaves unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
