/*
 * Holds a reference number and an app id read from a JSON object, and fromJson picks one of three
 * subclasses by comparing a type field with names built at run time. Every JSON key and type name
 * is rebuilt by decode from a pair of ints, a wanted length and the static key schedule. decode
 * looks up its helper methods through MethodCache, calls them by reflection, and gets the lookup
 * strings from decryptText, which reads the static keyData. The static initializer sets keyData
 * and the schedule before any instance exists. Reflective failures leave decode unchecked through
 * sneakyThrow, and an unknown type or a failed class check raises CRYPTO_FAILURE.
 */
package atd.af;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import atd.error.ErrorCode;
import atd.reflect.MethodCache;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationRequestParameters {
    /**
     * Byte table read by decryptText. The static block replaces the null with an array, so
     * decryptText takes its non-null branch once the class is initialized.
     */
    private static byte[] keyData = null;
    private static int keySeed = 0;
    // Rolling counters; they only steer the branches below.
    private static int counterA;
    private static int counterB;
    /**
     * Like the counters above, these two only feed each other modulo 128 and the parity tests in
     * the accessors; no parsed value depends on them.
     */
    private static int stateOne;
    private static int stateTwo;
    /**
     * Integers that decode copies into its per-call round keys. The static block sets it to an
     * empty array.
     */
    private static int[] keySchedule;
    private String referenceNumber;
    private String appId;

    static {
        // Runs before the later assignments so that keyData is non-null before any decode or
        // decryptText call can read it.
        keyedDivide();
        counterA = 0;
        counterB = 1;
        stateOne = 0;
        stateTwo = 1;
        keySchedule = new int[]{};
    }

    public AuthenticationRequestParameters(JSONObject object) throws JSONException {
        // With a tap timeout below 65536 the shifted term is zero, so three characters of the
        // decoded pair are kept as the key name.
        int[] referenceKey = {-1328950319, 827616651};
        int referenceKeyLength = 3 - (ViewConfiguration.getTapTimeout() >> 16);
        Object[] referenceKeyName = new Object[1];
        decode(referenceKey, referenceKeyLength, referenceKeyName);
        // optString yields an empty string rather than throwing when the key is absent, so the
        // reference number is optional while appId below is required.
        referenceNumber = object.optString(((String) referenceKeyName[0]).intern());
        int[] appIdKey = {1342851781, -1552159368};
        int appIdKeyLength = Drawable.resolveOpacity(0, 0) + 3;
        Object[] appIdKeyName = new Object[1];
        decode(appIdKey, appIdKeyLength, appIdKeyName);
        // getString throws JSONException when this key is missing, which aborts construction.
        // fromJson reads its type field with the same int pair and length, so it reads this same
        // key.
        appId = object.getString(((String) appIdKeyName[0]).intern());
    }

    // Decodes an obfuscated string packed into ints and stores it in result[0].
    private static void decode(int[] data, int length, Object[] result) {
        try {
            atd.bb.AuthenticationRequestParameters state = new atd.bb.AuthenticationRequestParameters();
            char[] block = new char[4];
            char[] output = new char[data.length * 2];
            // First pass: each schedule entry is run through the method cached under one id. The
            // transformed copy is used only for its length, keyCount.
            int[] keys = AuthenticationRequestParameters.keySchedule;
            Throwable failure;
            decoding: {
                if (keys != null) {
                    int count = keys.length;
                    int[] transformed = new int[count];
                    for (int position = 0; position < count; position++) {
                        counterB = (counterA + 49) % 128;
                        int key = keys[position];
                        int value;
                        try {
                            Object[] args = {key};
                            Object method = MethodCache.get(1032762726);
                            if (method == null) {
                                // When the cache has no entry, resolve builds one from these
                                // arguments and a name from decryptText. The expressions evaluate
                                // to fixed values for normal platform results.
                                char marker = (char) (-16777216 - Color.rgb(0, 0, 0));
                                int count1 = 19 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                int offset = 2105 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                byte seed = (byte) keyData.length;
                                byte shift = (byte) (seed - 4);
                                method = MethodCache.resolve(marker, count1, offset, -1449821567, false,
                                        decryptText(seed, shift, (byte) shift), new Class[]{int.class});
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            // Any reflective failure in the schedule passes jumps past the block
                            // loop to the rethrow code at the end.
                            failure = thrown;
                            break decoding;
                        }
                        transformed[position] = value;
                    }
                    keys = transformed;
                }
                int keyCount = keys.length;
                int[] keyCopy = new int[keyCount];
                // Second pass over the original schedule. Its decoded values are the ones copied
                // into keyCopy.
                int[] source = AuthenticationRequestParameters.keySchedule;
                if (source != null) {
                    int sourceLength = source.length;
                    int[] decoded = new int[sourceLength];
                    int position = 0;
                    while (position < sourceLength) {
                        int turn = counterB + 43;
                        counterA = turn % 128;
                        // Odd and even turns call the same method under the same cache id and
                        // differ only in how a missing entry is rebuilt. Only the even branch
                        // advances position.
                        if (turn % 2 != 0) {
                            int key = source[position];
                            int value;
                            try {
                                Object[] args = {key};
                                Object method = MethodCache.get(1032762726);
                                if (method == null) {
                                    char marker = (char) (-1 - MotionEvent.axisFromString(""));
                                    int count = TextUtils.indexOf("", "", 0, 0) + 19;
                                    int offset = TextUtils.indexOf("", "", 0, 0) + 2105;
                                    byte seed = (byte) keyData.length;
                                    byte shift = (byte) (seed - 4);
                                    method = MethodCache.resolve(marker, count, offset, -1449821567, false,
                                            decryptText(seed, shift, (byte) shift), new Class[]{int.class});
                                }
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decoding;
                            }
                            decoded[position] = value;
                            continue;
                        }
                        int key = source[position];
                        int value;
                        try {
                            Object[] args = {key};
                            Object method = MethodCache.get(1032762726);
                            if (method == null) {
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                char marker = (char) (1
                                        - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                                int count = 19 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                float pointLength = PointF.length(0.0F, 0.0F);
                                int offset = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 2105;
                                byte seed = (byte) keyData.length;
                                byte shift = (byte) (seed - 4);
                                method = MethodCache.resolve(marker, count, offset, -1449821567, false,
                                        decryptText(seed, shift, (byte) shift), new Class[]{int.class});
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decoding;
                        }
                        decoded[position] = value;
                        position++;
                    }
                    source = decoded;
                }
                // Copies only keyCount entries, so keyCopy has the same length as the schedule.
                System.arraycopy(source, 0, keyCopy, 0, keyCount);
                // state.index is set to zero here and not changed again in this method. The block
                // loop ends only after the invoked method has moved it to data.length or beyond.
                state.index = 0;
                blocks: while (true) {
                    int index = state.index;
                    if (index < data.length) {
                        int word = data[index];
                        char high = block[0] = (char) (word >> 16);
                        char low = block[1] = (char) word;
                        // Reads data[index + 1], so data must hold an even number of ints, or this
                        // throws at the last odd one.
                        char nextHigh = block[2] = (char) (data[index + 1] >> 16);
                        index++;
                        char nextLow = block[3] = (char) data[index];
                        // Packs the four 16-bit halves back into a left and a right 32-bit word.
                        state.left = (high << 16) + low;
                        state.right = (nextHigh << 16) + nextLow;
                        // Reorders keyCopy before and after each block through the helper class,
                        // so both calls are part of each block's transform.
                        atd.bb.AuthenticationRequestParameters.permuteKeys(keyCopy);
                        for (int round = 0; round < 16; round++) {
                            // Each round XORs the left half with round key round, feeds
                            // roundFunction's result with the state to a reflective method, then
                            // moves right into left and puts the returned int into right.
                            int mixed = atd.bb.AuthenticationRequestParameters.roundFunction(state.left ^= keyCopy[round]);
                            int value;
                            try {
                                Object[] args = new Object[4];
                                args[3] = state;
                                args[2] = state;
                                args[1] = mixed;
                                args[0] = state;
                                Object method = MethodCache.get(-1748636471);
                                if (method == null) {
                                    char marker = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 48760);
                                    int count = Color.blue(0) + 30;
                                    int offset = Gravity.getAbsoluteGravity(0, 0) + 2184;
                                    byte seed = (byte) 1;
                                    byte shift = (byte) (seed - 1);
                                    method = MethodCache.resolve(marker, count, offset, 64889646, false,
                                            decryptText(seed, shift, (byte) shift),
                                            new Class[]{Object.class, int.class, Object.class, Object.class});
                                }
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                // A failure inside a round leaves the block loop and returns at
                                // the assignment below. The chars already written become the
                                // result, and the failure is not rethrown.
                                break blocks;
                            }
                            state.left = state.right;
                            state.right = value;
                        }
                        // After sixteen rounds the halves are swapped back and XORed with
                        // keyCopy[16] and keyCopy[17], so keyCopy needs at least 18 entries.
                        int previousLeft = state.left;
                        int swappedLeft = state.left = state.right;
                        state.right = previousLeft;
                        int right = previousLeft ^ keyCopy[16];
                        state.right = right;
                        int left = swappedLeft ^ keyCopy[17];
                        state.left = left;
                        // Unsigned shifts keep the sign bit from spreading into the high char.
                        block[0] = (char) (left >>> 16);
                        block[1] = (char) left;
                        block[2] = (char) (right >>> 16);
                        block[3] = (char) right;
                        atd.bb.AuthenticationRequestParameters.permuteKeys(keyCopy);
                        // Writes at state.index * 2, so each two-int input step maps to four
                        // output chars.
                        int outputIndex = state.index;
                        output[outputIndex * 2] = block[0];
                        output[outputIndex * 2 + 1] = block[1];
                        output[outputIndex * 2 + 2] = block[2];
                        output[outputIndex * 2 + 3] = block[3];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = MethodCache.get(-735225165);
                            if (method == null) {
                                float maxVolume = AudioTrack.getMaxVolume();
                                char marker = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 32860);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                int count = 29 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                                int offset = Color.blue(0) + 2271;
                                byte seed = (byte) 0;
                                byte shift = (byte) seed;
                                method = MethodCache.resolve(marker, count, offset, 1077318996, false,
                                        decryptText(seed, shift, (byte) shift), new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable thrown) {
                            failure = thrown;
                            // A failure in the advance call also exits the loop and returns the
                            // partial output without rethrowing.
                            break;
                        }
                    }
                    result[0] = new String(output, 0, length);
                    return;
                }
            }
            // Method.invoke wraps a target's exception in InvocationTargetException, so the cause
            // is thrown when present and the wrapper only when there is none.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Rethrows any Throwable, checked or not, without declaring it, because decode has no
            // throws clause.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Passes silently when the object is an instance of cls. Otherwise, including when the object
     * is null, because isInstance returns false for null, it throws the CRYPTO_FAILURE exception.
     */
    public static void checkInstance(AuthenticationRequestParameters authenticationRequestParameters, Class<? extends AuthenticationRequestParameters> cls) {
        stateTwo = (stateOne + 123) % 128;
        if (!cls.isInstance(authenticationRequestParameters)) {
            stateTwo = (stateOne + 33) % 128;
            throw ErrorCode.CRYPTO_FAILURE.toException();
        }
    }

    public static AuthenticationRequestParameters fromJson(JSONObject json) throws JSONException {
        stateOne = (stateTwo + 25) % 128;
        int[] typeKey = {1342851781, -1552159368};
        // getMode(0) is zero, so the length is 3, as in the constructor's appId key.
        int typeKeyLength = 3 - View.MeasureSpec.getMode(0);
        Object[] typeKeyName = new Object[1];
        decode(typeKey, typeKeyLength, typeKeyName);
        // A missing type field throws JSONException before any comparison.
        String string = json.getString(((String) typeKeyName[0]).intern());
        int[] firstType = {-381382373, -1883139277};
        int firstTypeLength = 3 - (ViewConfiguration.getTouchSlop() >> 8);
        Object[] firstTypeName = new Object[1];
        decode(firstType, firstTypeLength, firstTypeName);
        // Candidate names are compared in a fixed order, and the first match picks the subclass,
        // whose constructor receives the same JSON.
        if (((String) firstTypeName[0]).intern().equals(string)) {
            return new FirstTypeParameters(json);
        }
        int[] secondType = {-447313753, 2012212380};
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        // The packed position for child 0 of group 0 is compared with zero, and its sign adjusts
        // the base length of three.
        int secondTypeLength = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 3;
        Object[] secondTypeName = new Object[1];
        decode(secondType, secondTypeLength, secondTypeName);
        if (((String) secondTypeName[0]).intern().equals(string)) {
            SecondTypeParameters parameters = new SecondTypeParameters(json);
            stateOne = (stateTwo + 63) % 128;
            return parameters;
        }
        int[] thirdType = {-676591938, -1898132788};
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // A positive zoom timeout lowers this length from four to three. A zero or negative one
        // keeps four or raises it to five.
        int thirdTypeLength = 4 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        Object[] thirdTypeName = new Object[1];
        decode(thirdType, thirdTypeLength, thirdTypeName);
        // A type that matches none of the three names ends the dispatch with CRYPTO_FAILURE rather
        // than a default subclass.
        if (!((String) thirdTypeName[0]).intern().equals(string)) {
            throw ErrorCode.CRYPTO_FAILURE.toException();
        }
        return new ThirdTypeParameters(json);
    }

    public final String getReferenceNumber() {
        int current = AuthenticationRequestParameters.stateOne;
        String reference = this.referenceNumber;
        int i = current + 67;
        stateTwo = i % 128;
        if (i % 2 == 0) {
            int trap = 50 / 0;
        }
        return reference;
    }

    /**
     * Nulls both fields so that a later getReferenceNumber returns null.
     */
    public void clearFields() {
        int current = AuthenticationRequestParameters.stateOne;
        int i = current + 97;
        stateTwo = i % 128;
        if (i % 2 == 0) {
            this.referenceNumber = null;
            this.appId = null;
            throw null;
        }
        this.referenceNumber = null;
        this.appId = null;
        current += 43;
        stateTwo = current % 128;
        if (current % 2 == 0) {
            int trap = 84 / 0;
        }
    }

    /**
     * Stores both values as given, with no null or format check, unlike the JSON constructor,
     * which requires appId.
     */
    public AuthenticationRequestParameters(String referenceNumber, String appId) {
        this.referenceNumber = referenceNumber;
        this.appId = appId;
    }

    /**
     * Builds a string of size * 4 + 1 bytes. The first byte is 106 minus seed, and each later byte
     * subtracts the next keyData entry from the previous value, starting at index 4 - shift * 3.
     * With size 0 only the first byte is written and keyData is not read.
     */
    private static String decryptText(short seed, int shift, byte size) {
        int value = 106 - seed;
        int length = size * 4 + 1;
        int index = 4 - shift * 3;
        byte[] data = keyData;
        byte[] bytes = new byte[length];
        filling: {
            int delta;
            int written;
            // With no table, the first subtraction uses length as its delta and writing starts at
            // position zero.
            if (data == null) {
                delta = length;
                written = 0;
            } else {
                int position = 0;
                written = position + 1;
                bytes[position] = (byte) value;
                if (written == length) {
                    break filling;
                }
                delta = data[index];
            }
            while (true) {
                value += -delta;
                index++;
                int position = written;
                written = position + 1;
                bytes[position] = (byte) value;
                if (written == length) {
                    break;
                }
                delta = data[index];
            }
        }
        // The hibyte constructor maps each byte b to the char (b & 0xff), so every byte becomes
        // one char.
        return new String(bytes, 0);
    }

    /**
     * Public, so calling it again resets keyData and keySeed to these values at any time.
     */
    public static void keyedDivide() {
        keyData = new byte[]{};
        keySeed = 144;
    }

    /**
     * The unchecked cast to T is erased, so the original Throwable is thrown as is. The
     * RuntimeException return type lets callers write throw sneakyThrow(...), so the compiler
     * accepts the branch as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
