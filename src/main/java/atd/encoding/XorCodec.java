/*
 * Masks text with a random pad, packs the pad and the masked bytes into one string, and unpacks
 * that string again. encode XORs the text's bytes with an equally long random pad from
 * randomBytes. It passes both byte arrays through StringDecryptor.dispatch, joins them around a
 * separator that decryptInto produces, and hands the result to encryptString. decode reverses that
 * layout with decodeString, a split on the same separator and a second XOR. The static initializer
 * fills the key table and XOR constants that buildString and decryptInto read, and class loading
 * runs it before any static method here.
 */
package atd.encoding;


import atd.codec.StringDecryptor;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import atd.cipher.CipherState;
import atd.reflect.MethodCache;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Random;

public final class XorCodec {
    /**
     * Byte table read by buildString; decryptInto also passes its length as a value seed, so it
     * must be non-null before the first helper lookup.
     */
    private static byte[] key = null;
    private static int keyIndex = 0;
    private static char xorKeyChar;
    private static long xorKeyLong;
    private static int xorKeyInt;
    private static int counterA;
    private static int counterB;
    private static int stateD;
    private static int stateC;

    static {
        // initKey and initConstants run here so that key.length and the three XOR constants are
        // set before decryptInto can read them.
        initKey();
        counterA = 0;
        counterB = 1;
        stateD = 0;
        stateC = 1;
        initConstants();
        SystemClock.currentThreadTimeMillis();
        AudioTrack.getMinVolume();
        int next = stateC + 93;
        stateD = next % 128;
        if (next % 2 != 0) {
            int i = 51 / 0;
        }
    }

    // Decrypts cipherText into result[0]; the helper methods are resolved reflectively.
    private static void decryptInto(char seedChar, String cipherText, String keyText, int shift, String baseText, Object[] result) {
        try {
            int next = counterA + 101;
            counterB = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            // baseText needs at least four chars because it is indexed modulo 4, and keyText needs
            // at least three because index 2 is shifted; a null text fails with
            // NullPointerException where its length is read.
            char[] baseChars = (char[]) (baseText != null ? baseText.toCharArray() : baseText);
            char[] offsetChars = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
            Object cipherObj;
            if (cipherText != null) {
                cipherObj = cipherText.toCharArray();
                counterA = (counterB + 15) % 128;
            } else {
                cipherObj = cipherText;
            }
            char[] cipherChars = (char[]) cipherObj;
            CipherState state = new CipherState();
            int baseLength = baseChars.length;
            char[] baseCopy = new char[baseLength];
            int offsetLength = offsetChars.length;
            char[] offsetCopy = new char[offsetLength];
            System.arraycopy(baseChars, 0, baseCopy, 0, baseLength);
            System.arraycopy(offsetChars, 0, offsetCopy, 0, offsetLength);
            // The seed char is XORed into the first base char and the shift is added to the third
            // offset char, so the same texts with a different seed or shift give different output.
            int xKey = baseCopy[0];
            baseCopy[0] = (char) (xKey ^ seedChar);
            int offsetKey = offsetCopy[2];
            offsetCopy[2] = (char) (offsetKey + shift);
            int cipherLength = cipherChars.length;
            char[] outChars = new char[cipherLength];
            state.position = 0;
            while (state.position < cipherLength) {
                counterA = (counterB + 125) % 128;
                Throwable failure;
                l2: {
                    int idxA;
                    int idxB;
                    try {
                        Object[] argsA = {state};
                        // Each helper is fetched from MethodCache by a fixed id; MethodCache.load,
                        // with arguments derived from platform values, is reached only when get
                        // returns null.
                        Object methodA = MethodCache.get(-779925736);
                        if (methodA == null) {
                            char charA = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                            int offsetA = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 35;
                            int offsetB = 1225 - (android.os.Process.myPid() >> 22);
                            byte byteA = (byte) 0;
                            methodA = MethodCache.load(charA, offsetA, offsetB, 1167624447, false, buildString(byteA, (byte) byteA, (byte) key.length), new Class[]{Object.class});
                        }
                        // idxA and idxB index offsetCopy and baseCopy, so the helpers must return
                        // values below those arrays' lengths or an ArrayIndexOutOfBoundsException
                        // ends the loop.
                        idxA = (Integer) ((Method) methodA).invoke(null, argsA);
                        Object[] argsB = {state};
                        Object methodB = MethodCache.get(1410421110);
                        if (methodB == null) {
                            char charA = (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
                            int offsetA = 22 - TextUtils.lastIndexOf("", '0');
                            int offsetB = MotionEvent.axisFromString("") + 2323;
                            byte byteA = (byte) 0;
                            byte byteB = (byte) byteA;
                            methodB = MethodCache.load(charA, offsetA, offsetB, -1073045871, false, buildString(byteA, byteB, (byte) (byteB + 2)), new Class[]{Object.class});
                        }
                        idxB = (Integer) ((Method) methodB).invoke(null, argsB);
                    } catch (Throwable ex) {
                        failure = ex;
                        break l2;
                    }
                    // The base char is picked by position modulo 4, so at position 5 it is
                    // baseCopy[1].
                    int offsetA = baseCopy[state.position % 4] * 32718;
                    char charA = offsetCopy[idxA];
                    try {
                        // The third helper gets the state, that base char times 32718, and the
                        // offset char at idxA; its return value is ignored, and state.current is
                        // read afterwards.
                        Object[] args = new Object[3];
                        args[2] = (int) charA;
                        args[1] = offsetA;
                        args[0] = state;
                        Object method = MethodCache.get(1159197049);
                        if (method == null) {
                            char charB = (char) TextUtils.indexOf("", "", 0);
                            long now = SystemClock.currentThreadTimeMillis();
                            int offsetB = 38 - (now < -1L ? -1 : (now == -1L ? 0 : 1));
                            int offsetC = View.MeasureSpec.getSize(0) + 2524;
                            byte byteA = (byte) 0;
                            byte byteB = (byte) byteA;
                            String sig = buildString(byteA, byteB, (byte) (byteB + 3));
                            Class[] paramTypes = new Class[3];
                            paramTypes[0] = Object.class;
                            paramTypes[2] = paramTypes[1] = int.class;
                            method = MethodCache.load(charB, offsetB, offsetC, -787726690, false, sig, paramTypes);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable ex) {
                        failure = ex;
                        break l2;
                    }
                    int offsetB = baseCopy[idxB] * 32718;
                    char charB = offsetCopy[idxA];
                    char charValue;
                    try {
                        // The fourth helper combines base[idxB] times 32718 with offset[idxA] into
                        // a char that overwrites offset[idxB].
                        Object[] args = new Object[2];
                        args[1] = (int) charB;
                        args[0] = offsetB;
                        Object method = MethodCache.get(-1901594723);
                        if (method == null) {
                            char charC = (char) (4108 - TextUtils.indexOf("", '0', 0));
                            int offsetC = (ViewConfiguration.getWindowTouchSlop() >> 8) + 62;
                            int offsetD = 1586 - (ViewConfiguration.getPressedStateDuration() >> 16);
                            byte byteA = (byte) 0;
                            byte byteB = (byte) byteA;
                            String sig = buildString(byteA, byteB, (byte) byteB);
                            Class[] paramTypes = new Class[2];
                            paramTypes[1] = paramTypes[0] = int.class;
                            method = MethodCache.load(charC, offsetC, offsetD, 448542842, false, sig, paramTypes);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable ex) {
                        failure = ex;
                        break l2;
                    }
                    offsetCopy[idxB] = charValue;
                    // base[idxB] then takes state.current, so both tables change on every step and
                    // each output char depends on the earlier ones.
                    char charC = baseCopy[idxB] = state.current;
                    int index = state.position;
                    // Output is state.current XOR the cipher char XOR the three constants, each
                    // first XORed with the same long mask and then narrowed.
                    outChars[index] = (char) (int) (charC ^ cipherChars[index] ^ (xorKeyLong ^ 0xede1d37c5f2c3b6L) ^ (int) (XorCodec.xorKeyInt ^ 0xede1d37c5f2c3b6L) ^ (char) (int) (xorKeyChar ^ 0xede1d37c5f2c3b6L));
                    // Position advances only after its char is written, so a failing helper leaves
                    // that position unwritten and stops the loop.
                    state.position = index + 1;
                    continue;
                }
                // Method.invoke wraps exceptions from the helper in InvocationTargetException, so
                // the cause is thrown when present, else the throwable itself.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // The result reaches result[0] only after every position succeeded; callers read it
            // back from the one-element holder.
            result[0] = new String(outChars);
        } catch (Throwable t) {
            // rethrow lets any Throwable escape without a throws clause; the outer throw tells the
            // compiler that this path ends.
            throw rethrow(t);
        }
    }

    /**
     * Output length follows data, and key bytes repeat as i % key.length, so with 5 data bytes and
     * a 3-byte key, byte 4 uses key[1]; an empty key with non-empty data gives ArithmeticException
     * from the modulo.
     */
    private static byte[] xorBytes(byte[] data, byte[] key) {
        byte[] output = new byte[data.length];
        stateC = (stateD + 35) % 128;
        int i = 0;
        while (i < data.length) {
            int next = stateD + 25;
            stateC = next % 128;
            if (next % 2 == 0) {
                output[i] = (byte) (data[i] ^ key[i - key.length]);
                i += 93;
            } else {
                output[i] = (byte) (data[i] ^ key[i % key.length]);
                i += 1;
            }
        }
        return output;
    }

    public static String encode(String text) {
        Object[] dataArgs = new Object[2];
        Object[] padArgs = new Object[2];
        StringDecryptor codec = StringDecryptor.getInstance();
        padArgs[0] = codec;
        // Bytes use the codec's charset, which decode also uses for both halves; the pad is as
        // long as the bytes, so every byte gets its own pad byte.
        byte[] bytes = text.getBytes(codec.getCharset());
        byte[] randomBytes = randomBytes(bytes.length);
        padArgs[1] = randomBytes;
        byte[] xorBytes = xorBytes(bytes, randomBytes);
        dataArgs[0] = codec;
        dataArgs[1] = xorBytes;
        // Pad and masked bytes go through dispatch with the same selector numbers and codec; the
        // pad comes first, so decode finds it in parts[0].
        String encodedPad = (String) StringDecryptor.dispatch(padArgs, 150687307, -150687306, System.identityHashCode(codec));
        String encodedData = (String) StringDecryptor.dispatch(dataArgs, 150687307, -150687306, System.identityHashCode(codec));
        StringBuilder builder = new StringBuilder(encodedPad);
        // Seed and shift come from platform calls; decode computes its own pair, and the separator
        // must come out the same on both sides for the split to find it.
        char seed = (char) (46353 - MotionEvent.axisFromString(""));
        int shift = -210222753 - (byte) KeyEvent.getModifierMetaStateMask();
        Object[] separatorOut;
        Object[] separatorHolder = separatorOut = new Object[1];
        decryptInto(seed, "", "", shift, "", separatorOut);
        // Before encryptString the layout is the dispatched pad, the interned separator, then the
        // dispatched masked data.
        String result = codec.encryptString(builder.append(((String) separatorHolder[0]).intern()).append(encodedData).toString());
        stateC = (stateD + 101) % 128;
        return result;
    }

    public static String decode(String text) {
        StringDecryptor codec = StringDecryptor.getInstance();
        Charset charset = codec.getCharset();
        // The whole text goes through decodeString before splitting, and each half goes through it
        // again below.
        String decoded = codec.decodeString(text);
        char seed = (char) (46354 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
        int shift = TextUtils.lastIndexOf("", '0', 0, 0) - 210222751;
        Object[] separatorOut;
        Object[] separatorHolder = separatorOut = new Object[1];
        decryptInto(seed, "", "", shift, "", separatorOut);
        // split treats the separator as a regular expression; if it is absent, parts has one
        // element and parts[1] throws ArrayIndexOutOfBoundsException, and any parts beyond the
        // second are ignored.
        String[] parts = decoded.split(((String) separatorHolder[0]).intern());
        String padText = codec.decodeString(parts[0]);
        String maskedText = codec.decodeString(parts[1]);
        // XOR is its own inverse, since x ^ k ^ k = x, so pad XOR masked gives back the original
        // bytes when both halves decode to arrays of equal length; the result's length follows the
        // pad.
        byte[] xorBytes = xorBytes(padText.getBytes(charset), maskedText.getBytes(charset));
        String result = new String(xorBytes, charset);
        int next = stateD + 79;
        stateC = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return result;
    }

    private static byte[] randomBytes(int length) {
        byte[] bs = new byte[length];
        // Random is seeded with the current time in milliseconds, so two calls within the same
        // millisecond produce the same pad.
        new Random(System.currentTimeMillis()).nextBytes(bs);
        stateC = (stateD + 79) % 128;
        int i = 0;
        while (i < length) {
            int next = stateC + 27;
            stateD = next % 128;
            if (next % 2 != 0) {
                bs[i] = (byte) (Math.abs(bs[i]) * 126);
                i += 78;
            } else {
                // Each byte is folded into 0..126 because Math.abs works on the promoted int: -5
                // becomes 5, -128 becomes 128 and then 1, and 127 becomes 0.
                bs[i] = (byte) (Math.abs(bs[i]) % 127);
                i += 1;
            }
        }
        return bs;
    }

    public static void initConstants() {
        // decryptInto XORs these three values with a long mask before mixing them into every
        // output char, so changing any of them changes all of its results.
        xorKeyLong = 4403190746798191674L;
        xorKeyInt = -973945930;
        xorKeyChar = '\uc3b6';
    }

    // Builds a string from the key table; used for the names of reflectively loaded classes.
    private static String buildString(int lengthSeed, byte indexSeed, byte valueSeed) {
        // Every caller passes lengthSeed 0, so length is 1 and the loop returns after writing the
        // first byte, before any key byte is read; a lengthSeed of 1 or more gives a negative size
        // and NegativeArraySizeException.
        int length = 1 - lengthSeed * 2;
        // The single character's code is 118 minus valueSeed, because new String(byte[], int) with
        // a zero high byte maps each byte to a char in 0..255.
        int value = 118 - valueSeed;
        byte[] source = key;
        int index = 4 - indexSeed * 3;
        byte[] buffer = new byte[length];
        int pos;
        if (source == null) {
            index += 1;
            value = (-value) + length;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            int nextPos = pos + 1;
            buffer[pos] = (byte) value;
            if (nextPos == length) {
                return new String(buffer, 0);
            }
            byte step = source[index];
            index = index + 1;
            value += -step;
            pos = nextPos;
        }
    }

    public static void initKey() {
        // An empty table is enough while every result is one character long, since the step bytes
        // are never read.
        key = new byte[]{};
        keyIndex = 39;
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable is thrown unchanged,
     * whether it is checked or not.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
