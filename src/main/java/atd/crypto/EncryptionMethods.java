/*
 * Holds the single DEFAULT EncryptionMethod and maps names to it: forName returns DEFAULT when its
 * name equals the argument, and otherwise throws IllegalArgumentException with a decoded message.
 * The private decode makes two passes over a shared CipherState cursor that carries the caller's
 * seed. The first pass turns each input character into a long through a reflectively resolved
 * method and XORs it with a key derived from stringKey; the second narrows each long to a char.
 * Methods come from MethodCache and are resolved on a miss. The counters are static and updated
 * without locking on every call.
 */
package atd.crypto;

import android.graphics.Color;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import atd.cipher.CipherState;
import atd.reflect.MethodCache;

import java.lang.reflect.Method;

public final class EncryptionMethods {
    /**
     * Byte table buildMethodName reads; set by initMethodNameTable in the static block.
     */
    private static byte[] methodNameBytes = null;
    private static int methodNameSeed = 0;
    private static long stringKey;
    private static int decodeSeed;
    private static int decodeStep;
    private static int callSeed;
    private static int callStep;
    /**
     * Created after the name table and string key are set; DefaultEncryptionMethod keeps its own
     * separate table and key.
     */
    public static final EncryptionMethod DEFAULT;

    static {
        initMethodNameTable();
        decodeSeed = 0;
        decodeStep = 1;
        callSeed = 0;
        callStep = 1;
        initStringKey();
        DEFAULT = new DefaultEncryptionMethod();
        // At class load callSeed is 0, so i is 3, which is odd, and the branch below is skipped.
        int i = callSeed + 3;
        callStep = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    // Decodes an obfuscated string literal and stores the result in os[0].
    private static void decode(String s, int i, Object[] os) {
        try {
            Object o;
            // A null input stays null rather than being converted.
            if (s != null) {
                decodeSeed = (decodeStep + 73) % 128;
                o = s.toCharArray();
                decodeSeed = (decodeStep + 59) % 128;
            } else {
                o = s;
            }
            char[] cs = (char[]) o;
            CipherState cursor = new CipherState();
            // The seed travels in the cursor, which is passed to each resolved method.
            cursor.seed = i;
            int length = cs.length;
            // One long per input character holds the first pass's results until the second pass
            // narrows them.
            long[] ls = new long[length];
            // No header is skipped here: every input character is transformed.
            cursor.index = 0;
            Throwable e;
            while (true) {
                int index = cursor.index;
                if (index >= cs.length) {
                    // The second pass begins once the first reaches the end, with the cursor reset
                    // to 0.
                    char[] cs1 = new char[length];
                    cursor.index = 0;
                    while (true) {
                        int outIndex = cursor.index;
                        if (outIndex >= cs.length) {
                            os[0] = new String(cs1);
                            return;
                        }
                        // The parity of decodeStep + 113 picks one of two branches; each copies
                        // the same narrowed value and advances the cursor through the method
                        // cached under the same id.
                        int i1 = decodeStep + 113;
                        decodeSeed = i1 % 128;
                        if (i1 % 2 != 0) {
                            // The cast through int keeps the low 16 bits, so 0x10041L becomes
                            // 0x0041.
                            cs1[outIndex] = (char) (int) ls[outIndex];
                            try {
                                Object[] os1 = new Object[2];
                                os1[1] = cursor;
                                os1[0] = cursor;
                                // Uses the same id, signature and name as the first pass's advance
                                // call, so whichever runs first fills the cache.
                                Object o1 = MethodCache.get(1925349342);
                                if (o1 == null) {
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    char c = (char) (44921 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    int i2 = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 72;
                                    int i3 = 2001 - Color.blue(0);
                                    byte b = (byte) 0;
                                    byte b1 = (byte) b;
                                    o1 = MethodCache.resolve(c, i2, i3, -421941191, false,
                                            buildMethodName(b, b1, (byte) b1), new Class[]{Object.class, Object.class});
                                }
                                ((Method) o1).invoke(null, os1);
                            } catch (Throwable e1) {
                                e = e1;
                                break;
                            }
                            throw null;
                        }
                        cs1[outIndex] = (char) (int) ls[outIndex];
                        try {
                            Object[] os1 = new Object[2];
                            os1[1] = cursor;
                            os1[0] = cursor;
                            Object o1 = MethodCache.get(1925349342);
                            if (o1 == null) {
                                char c = (char) (44920 - (ViewConfiguration.getTapTimeout() >> 16));
                                int i2 = (android.os.Process.myPid() >> 22) + 73;
                                float complexToFloat = TypedValue.complexToFloat(0);
                                int i3 = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 2001;
                                byte b = (byte) 0;
                                byte b1 = (byte) b;
                                o1 = MethodCache.resolve(c, i2, i3, -421941191, false,
                                        buildMethodName(b, b1, (byte) b1), new Class[]{Object.class, Object.class});
                            }
                            ((Method) o1).invoke(null, os1);
                        } catch (Throwable e1) {
                            e = e1;
                            break;
                        }
                    }
                    break;
                }
                decodeStep = (decodeSeed + 105) % 128;
                char c = cs[index];
                long longValue;
                try {
                    Object[] os1 = new Object[3];
                    os1[2] = cursor;
                    os1[1] = cursor;
                    os1[0] = (int) c;
                    // The transform takes the character as an int plus the cursor twice and
                    // returns a Long.
                    Object o1 = MethodCache.get(1974694441);
                    if (o1 == null) {
                        char c1 = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 33354);
                        int i1 = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 36;
                        int i2 = 1890 - View.getDefaultSize(0, 0);
                        byte b = (byte) 0;
                        byte b1 = (byte) b;
                        // Passing b1 + 1 as the third argument raises the name's first byte by one
                        // compared with the advance method's name.
                        o1 = MethodCache.resolve(c1, i1, i2, -509035058, false, buildMethodName(b, b1, (byte) (b1 + 1)),
                                new Class[]{int.class, Object.class, Object.class});
                    }
                    longValue = (Long) ((Method) o1).invoke(null, os1);
                } catch (Throwable e1) {
                    e = e1;
                    break;
                }
                // Every character is masked with the same 64-bit value, derived from stringKey.
                ls[index] = longValue ^ (stringKey ^ 0x36a87262b223ce0cL);
                try {
                    Object[] os1 = new Object[2];
                    os1[1] = cursor;
                    os1[0] = cursor;
                    Object o1 = MethodCache.get(1925349342);
                    if (o1 == null) {
                        char c1 = (char) (44920 - View.MeasureSpec.getMode(0));
                        int i1 = (byte) KeyEvent.getModifierMetaStateMask() + 74;
                        int i2 = 2001 - View.MeasureSpec.getMode(0);
                        byte b = (byte) 0;
                        byte b1 = (byte) b;
                        o1 = MethodCache.resolve(c1, i1, i2, -421941191, false, buildMethodName(b, b1, (byte) b1),
                                new Class[]{Object.class, Object.class});
                    }
                    ((Method) o1).invoke(null, os1);
                    // The loop continues only after the advance succeeds, since the exit test
                    // depends on cursor.index moving.
                    continue;
                } catch (Throwable e1) {
                    e = e1;
                }
                break;
            }
            // Exceptions from reflective calls arrive wrapped, so the cause is thrown when
            // present.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Matching uses String.equals, so it is exact and case-sensitive, and a null name never
     * matches and leads to the exception.
     */
    public static EncryptionMethod forName(String s) {
        int i = callStep + 7;
        callSeed = i % 128;
        int i1;
        EncryptionMethod method;
        if (i % 2 != 0) {
            boolean equals = DEFAULT.getName().equals(s);
            int i2 = 48 / 0;
            if (equals) {
                i1 = callSeed = (callStep + 105) % 128;
                method = DEFAULT;
                callStep = (i1 + 59) % 128;
                return method;
            }
        } else if (!!DEFAULT.getName().equals(s)) {
            // On a match both counters are stepped again before DEFAULT is returned.
            i1 = callSeed = (callStep + 105) % 128;
            method = DEFAULT;
            callStep = (i1 + 59) % 128;
            return method;
        }
        // The decode seed is 23719 minus the touch slop shifted right by 8.
        int i2 = 23719 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        Object[] os = new Object[1];
        decode("",
                i2, os);
        String s1 = ((String) os[0]).intern();
        // Any name that does not match ends here.
        throw new IllegalArgumentException(s1);
    }

    public static void initStringKey() {
        stringKey = -8680401021796974804L;
    }

    // Builds the name of a reflectively resolved method from the byte table.
    private static String buildMethodName(int i, int i1, short s) {
        // The name has 1 - i1 * 2 bytes, starting from s + 103 and then subtracting table bytes
        // from index i * 2 + 4; every call here passes i and i1 of 0, so the name is one byte long
        // and the table is not read.
        int i2 = s + 103;
        int i3 = 1 - i1 * 2;
        byte[] bs = methodNameBytes;
        int i4 = i * 2 + 4;
        byte[] bs1 = new byte[i3];
        int i5;
        // After initMethodNameTable has run the table is not null, so this path is skipped.
        if (bs == null) {
            int i6 = i4;
            i6++;
            i5 = 0;
            i2 = -i4 + i2;
            i4 = i6;
        } else {
            i5 = 0;
        }
        while (true) {
            int i6 = i5 + 1;
            bs1[i5] = (byte) i2;
            if (i6 == i3) {
                // new String(bytes, 0) zero-extends each byte into a char.
                return new String(bs1, 0);
            }
            byte b = bs[i4];
            i4++;
            i5 = i6;
            i2 = -b + i2;
        }
    }

    public static void initMethodNameTable() {
        methodNameBytes = new byte[]{};
        methodNameSeed = 185;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure makes the cast unchecked, so the throwable propagates unchanged without a
        // throws clause.
        throw (T) thrown;
    }
}
