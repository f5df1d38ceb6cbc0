/*
 * Wraps a newly generated content encryption key with an RSA public key using OAEP padding. The
 * OAEP digest and mask-function names, the algorithm name and the cipher transformation are
 * rebuilt at runtime by decode rather than held as literals. decode shifts each character, passes
 * it through a reflectively resolved transform keyed by decodeKey, and can then rotate and reverse
 * the result. The static initializer sets nameBytes and decodeKey before its first decode call,
 * then builds the one OAEP parameter spec that every wrapKey call shares. createContentKey
 * generates the key from the header's content key spec, and wrapKey encrypts it under the
 * recipient's public key.
 */
package sdk.keywrap;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.adyen.threeds2.exception.SDKRuntimeException;

import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import atd.cipher.CipherState;
import atd.crypto.EncryptionMethod;
import atd.crypto.SplitSecretKey;
import atd.error.ErrorCode;
import atd.reflect.MethodCache;

import sdk.header.Header;
import sdk.parameters.KeyWrapParameters;
import sdk.parameters.Parameters;

final class RsaOaepKeyWrap extends RsaKeyWrap {
    /**
     * Byte table read by methodName: each entry is added to the running value to form the next
     * name character.
     */
    private static byte[] nameBytes = null;
    private static int nameSeed = 0;
    /**
     * Key passed to the reflected per-character transform in decode; initDecodeKey sets it, and it
     * must be assigned before any decode call.
     */
    private static int decodeKey;
    private static int decodeCount;
    private static int decodeState;
    /**
     * callCount and callState feed each other through additions taken modulo 128, so once updated
     * both stay within 0..127.
     */
    private static int callCount;
    private static int callState;
    /**
     * Built once in the static initializer and shared by all instances for every wrap.
     */
    private static final OAEPParameterSpec oaepParameters;

    static {
        // Both init calls must come before the first decode, which reads decodeKey for each
        // character and may reach nameBytes through methodName.
        initNameBytes();
        decodeCount = 0;
        decodeState = 1;
        callCount = 0;
        callState = 1;
        initDecodeKey();
        KeyEvent.normalizeMetaState(0);
        ViewConfiguration.getTapTimeout();
        View.MeasureSpec.getSize(0);
        Color.rgb(0, 0, 0);
        View.MeasureSpec.getSize(0);
        TextUtils.getTrimmedLength("");
        int digestLength = 7 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        int digestRotation = 1 - TextUtils.lastIndexOf("", '0');
        int digestOffset = (android.os.Process.myTid() >> 22) + 168;
        Object[] digestResult;
        Object[] digestHolder = digestResult = new Object[1];
        decode(digestLength, "", false, digestRotation, digestOffset, digestResult);
        // decode leaves its string in slot 0 of the array it is given; digestHolder aliases
        // digestResult, so this read sees that string.
        String digestName = ((String) digestHolder[0]).intern();
        int maskLength = 4 - (ViewConfiguration.getPressedStateDuration() >> 16);
        int maskRotation = View.MeasureSpec.getMode(0) + 3;
        // Color.green(0) is 0, so maskOffset is 174, and View.MeasureSpec.getMode(0) is 0, so
        // maskRotation above is 3.
        int maskOffset = Color.green(0) + 174;
        Object[] maskResult;
        Object[] maskHolder = maskResult = new Object[1];
        decode(maskLength, "", true, maskRotation, maskOffset, maskResult);
        String maskName = ((String) maskHolder[0]).intern();
        MGF1ParameterSpec mgf1Spec = MGF1ParameterSpec.SHA256;
        PSource.PSpecified pSpecified = PSource.PSpecified.DEFAULT;
        // The spec takes the digest name, the mask generation function name, MGF1 over SHA-256,
        // and the default label from PSource.PSpecified.DEFAULT.
        oaepParameters = new OAEPParameterSpec(digestName, maskName, mgf1Spec, pSpecified);
        int step = callCount + 71;
        callState = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    public RsaOaepKeyWrap() {}

    // Decodes an obfuscated string and stores it in result[0].
    private static void decode(int length, String encoded, boolean reverse, int rotation, int offset, Object[] result) {
        // Succeeds only by filling result[0]; a failure in any reflected call ends the loop and is
        // rethrown unchecked, unwrapped to its cause when it has one.
        try {
            Object chars;
            if (encoded != null) {
                int step = decodeCount + 113;
                decodeState = step % 128;
                if (step % 2 == 0) {
                    encoded.toCharArray();
                    throw null;
                }
                chars = encoded.toCharArray();
            } else {
                chars = encoded;
            }
            char[] input = (char[]) chars;
            CipherState state = new CipherState();
            char[] output = new char[length];
            state.index = 0;
            Throwable failure;
            // Each pass handles the character at state.index; this method never increments the
            // index itself, so the loop relies on the reflected state call after each character to
            // advance it.
            decoding: while (true) {
                int index = state.index;
                if (index >= length) {
                    // Rotates left by rotation places: with length 5 and rotation 2, abcde becomes
                    // cdeab, because the first two characters move to the end. A rotation greater
                    // than length makes arraycopy throw.
                    if (rotation > 0) {
                        state.rotation = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(output, 0, copy, 0, length);
                        int shift = state.rotation;
                        System.arraycopy(copy, 0, output, length - shift, shift);
                        int rest = state.rotation;
                        System.arraycopy(copy, rest, output, 0, length - rest);
                    }
                    // Mirrors the buffer, so cdeab becomes baedc; the same state call as the main
                    // loop follows each character and again must advance state.index.
                    if (reverse) {
                        char[] reversed = new char[length];
                        state.index = 0;
                        decodeCount = (decodeState + 67) % 128;
                        while (true) {
                            int position = state.index;
                            if (position >= length) {
                                output = reversed;
                                break;
                            }
                            reversed[position] = output[length - position - 1];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Object method = MethodCache.get(-69680041);
                                if (method == null) {
                                    char methodKey = (char) (9731 - TextUtils.getTrimmedLength(""));
                                    int nameLength = ImageFormat.getBitsPerPixel(0) + 24;
                                    int nameOffset = (ViewConfiguration.getTapTimeout() >> 16) + 658;
                                    byte seed = (byte) -1;
                                    byte zero = (byte) (seed + 1);
                                    method = MethodCache.resolve(methodKey, nameLength, nameOffset, 1875053488, false,
                                            methodName(seed, zero, (byte) (zero + 1)), new Class[]{Object.class, Object.class});
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decoding;
                            }
                        }
                    }
                    result[0] = new String(output);
                    return;
                }
                // Adds offset to the input character and records the raw input in state.current
                // before the transform runs.
                char current = output[index] = (char) (offset
                        + (state.current = input[index]));
                int key = decodeKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) current;
                    // When no Method comes back for this key, one is obtained from
                    // MethodCache.resolve with a name from methodName and two int parameters. It
                    // is invoked statically with the shifted character and decodeKey and must
                    // return a Character.
                    Object method = MethodCache.get(-1784794648);
                    if (method == null) {
                        char methodKey = (char) View.getDefaultSize(0, 0);
                        int nameLength = View.resolveSize(0, 0) + 43;
                        int nameOffset = 615 - (ViewConfiguration.getTapTimeout() >> 16);
                        byte seed = (byte) -1;
                        byte zero = (byte) (seed + 1);
                        String name = methodName(seed, zero, (byte) zero);
                        Class[] types = new Class[2];
                        types[1] = types[0] = int.class;
                        method = MethodCache.resolve(methodKey, nameLength, nameOffset, 25558543, false, name, types);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                output[index] = charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = MethodCache.get(-69680041);
                    if (method == null) {
                        char methodKey = (char) (View.getDefaultSize(0, 0) + 9731);
                        int nameLength = 22 - ExpandableListView.getPackedPositionChild(0L);
                        long uptimeMillis = SystemClock.uptimeMillis();
                        int nameOffset = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 657;
                        byte seed = (byte) -1;
                        byte zero = (byte) (seed + 1);
                        method = MethodCache.resolve(methodKey, nameLength, nameOffset, 1875053488, false,
                                methodName(seed, zero, (byte) (zero + 1)), new Class[]{Object.class, Object.class});
                    }
                    ((Method) method).invoke(null, args);
                    // continue is reached only when the state call succeeds; a throw falls through
                    // to break and the error handling below.
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // Reflection wraps errors from the invoked method in InvocationTargetException, so the
            // cause is rethrown when present to surface the underlying error.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow lets checked throwables leave decode without a throws clause.
            throw rethrow(undeclared);
        }
    }

    /**
     * Decodes the name afresh on each call; intern makes equal results share one canonical String.
     */
    @Override
    public final String getAlgorithmName() {
        callState = (callCount + 117) % 128;
        int length = 12 - Drawable.resolveOpacity(0, 0);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int rotation = 6 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int offset = 173 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        Object[] result = new Object[1];
        decode(length, "", false, rotation, offset, result);
        String name = ((String) result[0]).intern();
        int step = callCount + 33;
        callState = step % 128;
        if (step % 2 == 0) {
            int unused = 4 / 0;
        }
        return name;
    }

    @Override
    public final byte[] wrapKey(SplitSecretKey contentKey, RSAPublicKey key) throws SDKRuntimeException {
        callState = (callCount + 85) % 128;
        byte[] wrapped;
        try {
            int length = Color.argb(0, 0, 0, 0) + 37;
            int rotation = 8 - TextUtils.lastIndexOf("", '0');
            int offset = View.resolveSize(0, 0) + 186;
            Object[] result;
            Object[] holder = result = new Object[1];
            decode(length, "", false, rotation, offset, result);
            // The transformation name is decoded on every call before the JCA lookup.
            Cipher instance = Cipher.getInstance(((String) holder[0]).intern());
            // Mode 3 is Cipher.WRAP_MODE, so wrap encrypts the content key under the RSA public
            // key using the shared OAEP spec.
            instance.init(3, key, oaepParameters);
            wrapped = instance.wrap(contentKey);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeyException | IllegalBlockSizeException e) {
            throw ErrorCode.CRYPTO_FAILURE.toException();
        }
        callState = (callCount + 73) % 128;
        return wrapped;
    }

    /**
     * Parameters.requireType is called with KeyWrapParameters before any key is generated; the
     * header only supplies the encryption method that shapes the key.
     */
    @Override
    public final SplitSecretKey createContentKey(Header header, Parameters parameters) {
        int step = callCount + 111;
        callState = step % 128;
        SplitSecretKey contentKey;
        if (step % 2 == 0) {
            Parameters.requireType(parameters, KeyWrapParameters.class);
            contentKey = generateContentKey(header.getContentKeySpec());
            int unused = 77 / 0;
        } else {
            Parameters.requireType(parameters, KeyWrapParameters.class);
            contentKey = generateContentKey(header.getContentKeySpec());
        }
        return contentKey;
    }

    public static void initDecodeKey() {
        decodeKey = -1452299865;
    }

    /**
     * Requests a key generator for the encryption method's key algorithm and sizes it to that
     * method's bit length. An unsupported size surfaces from init as the unchecked
     * InvalidParameterException rather than CRYPTO_FAILURE.
     */
    private static SplitSecretKey generateContentKey(EncryptionMethod spec) {
        SplitSecretKey contentKey;
        try {
            KeyGenerator instance = KeyGenerator.getInstance(spec.getKeyAlgorithm());
            instance.init(spec.getKeyBitLength());
            SecretKey key = instance.generateKey();
            // The generated key is paired with its spec so later steps can read the encryption
            // method from the same object.
            contentKey = new SplitSecretKey(key, spec);
        } catch (NoSuchAlgorithmException e) {
            throw ErrorCode.CRYPTO_FAILURE.toException();
        }
        callCount = (callState + 113) % 128;
        return contentKey;
    }

    // Builds the name of a reflectively invoked method from nameBytes.
    private static String methodName(byte start, byte count, byte base) {
        // Starts from base + 97 and adds successive nameBytes entries from index start + 5,
        // producing count * 4 + 1 bytes. With count 0, as at every call here, it writes one byte
        // and returns without reading the table.
        byte[] bytes = nameBytes;
        int value = base + 97;
        int position = start + 4;
        int last = count * 4;
        byte[] name = new byte[last + 1];
        int index = -1;
        // With no table, the first byte comes from position and length instead of base.
        if (bytes == null) {
            value = position + last;
        }
        while (true) {
            index++;
            position++;
            name[index] = (byte) value;
            if (index == last) {
                // The String(byte[], int) constructor uses 0 as the high byte, so each byte
                // becomes the character with its unsigned value.
                return new String(name, 0);
            }
            value += bytes[position];
        }
    }

    public static void initNameBytes() {
        nameBytes = new byte[]{};
        nameSeed = 124;
    }

    /**
     * The cast to the type parameter is unchecked and erased, so any Throwable is thrown as is.
     * The declared RuntimeException return lets callers write throw rethrow(...) so the compiler
     * sees the method end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
