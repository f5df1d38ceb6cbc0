/*
 * Holds a choice value together with a reference number and a device data string, and turns them
 * into JSON. Its parameter name, the two accepted values and the device-data key are recovered at
 * run time by decryptInto from integer seeds, using readReference as key material and two methods
 * fetched through MethodCache. isValid and toJson both call isAllowedValue, so a value outside the
 * two decoded strings fails validation and is left out of the JSON, while non-null device data is
 * still written. The static initializer must set readReference and decodeTable before any decoding
 * runs.
 */
package atd.param;


import sdk.json.AbstractJsonParameter;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import atd.cipher.CipherState;
import atd.reflect.MethodCache;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChoiceParameter extends AbstractJsonParameter {
    public static final Boolean ENABLED;
    // Counters that steer the obfuscated control flow.
    private static int decodeStepNext;
    private static int callStepNext;
    private static int callStep;
    private static int decodeStep;
    /**
     * Long key material set by initSeed; decryptInto XORs it with a fixed constant for
     * CipherState.expand and also passes it unchanged to the per-char method.
     */
    private static long readReference;
    /**
     * Delta table read by decodeString, set by initDecodeTable; decodeString can work with it
     * empty only while it is asked for one-byte results.
     */
    private static byte[] decodeTable;
    private static int decodeTableKey;
    /**
     * Written to JSON under a decoded key by toJson and nulled by clear, after which putOpt leaves
     * that key out.
     */
    private String deviceData;
    /**
     * Read back only through referenceNumber() and its static helper; nulled by clear.
     */
    private String referenceNumber;

    static {
        // decodeTable here and readReference via initSeed are set before any instance exists,
        // because the constructor already calls decodeKey.
        initDecodeTable();
        decodeStep = 0;
        decodeStepNext = 1;
        callStep = 0;
        callStepNext = 1;
        initSeed();
        // The results of these platform calls are discarded.
        AudioTrack.getMaxVolume();
        ViewConfiguration.getKeyRepeatDelay();
        TextUtils.getOffsetBefore("", 0);
        ViewConfiguration.getFadingEdgeLength();
        TypedValue.complexToFloat(0);
        ExpandableListView.getPackedPositionGroup(0L);
        TextUtils.getCapsMode("", 0, 0);
        ENABLED = Boolean.TRUE;
        int i = callStepNext + 37;
        callStep = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * The name comes from decodeKey with a seed derived from the pressed-state duration;
     * referenceNumber goes to the superclass and is also kept, with deviceData, in fields for
     * referenceNumber() and toJson.
     */
    public ChoiceParameter(@NonNull String referenceNumber, String deviceData) {
        super(decodeKey(ViewConfiguration.getPressedStateDuration() >> 16), referenceNumber);
        this.referenceNumber = referenceNumber;
        this.deviceData = deviceData;
    }

    // Decodes the parameter name before it is handed to the superclass.
    private static String decodeKey(int seed) {
        // A one-slot array serves as the out parameter because decryptInto returns void; interning
        // makes equal decoded names share one instance.
        Object[] out = new Object[1];
        decryptInto("", seed, out);
        return ((String) out[0]).intern();
    }

    // Decodes an obfuscated string and stores it in out[0].
    private static void decryptInto(String encoded, int seed, Object[] out) {
        try {
            int step = decodeStep + 41;
            decodeStepNext = step % 128;
            if (step % 2 == 0) {
                int trap = 94 / 0;
            }
            // A null encoded string yields a null char array, which is handed on to
            // CipherState.expand.
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            CipherState cursor = new CipherState();
            // The first four chars of the expanded buffer act as a header: decoding starts at
            // index 4, and the header is dropped from the result.
            char[] buffer = CipherState.expand(readReference ^ 0x75186722ab8e153dL, chars, seed);
            cursor.position = 4;
            // Nothing in this loop advances position directly; the second reflected call, which
            // receives cursor, must move cursor.position forward for the loop to end.
            while (true) {
                int position = cursor.position;
                if (position >= buffer.length) {
                    break;
                }
                decodeStep = (decodeStepNext + 117) % 128;
                // offset is the position within the payload, so the first decoded char has offset
                // 0.
                int offset = cursor.offset = position - 4;
                // Each payload char is XORed with one of the four header chars picked by position
                // % 4; for example, position 6 uses buffer[2] and position 9 uses buffer[1].
                long mixed = buffer[position] ^ buffer[position % 4];
                long offsetValue = offset;
                long key = readReference;
                try {
                    // Methods are looked up by an int id; when find returns null the method is
                    // loaded from the given arguments, then invoked statically with (mixed,
                    // offset, key) to produce the decoded char.
                    Object charMethod = MethodCache.find(-255990192);
                    if (charMethod == null) {
                        char keyChar = (char) (42894 - TextUtils.getTrimmedLength(""));
                        int length = 27 - TextUtils.indexOf("", '0', 0, 0);
                        int start = (ViewConfiguration.getTouchSlop() >> 8) + 1833;
                        byte zero = (byte) 0;
                        String name = decodeString(zero, zero, zero);
                        charMethod = MethodCache.load(keyChar, length, start, 1688611255, false, name,
                                new Class[]{long.class, long.class, long.class});
                    }
                    buffer[position] = (Character) ((Method) charMethod).invoke(null, mixed, offsetValue, key);
                    Object advanceMethod = MethodCache.find(-522305788);
                    if (advanceMethod == null) {
                        char keyChar = (char) (TextUtils.indexOf("", '0') + 48761);
                        int length = 30 - TextUtils.indexOf("", "", 0);
                        int start = 2183 - TextUtils.lastIndexOf("", '0');
                        byte zero = (byte) 0;
                        advanceMethod = MethodCache.load(keyChar, length, start, 1959129315, false,
                                decodeString(zero, zero, (byte) (zero + 1)), new Class[]{Object.class, Object.class});
                    }
                    ((Method) advanceMethod).invoke(null, cursor, cursor);
                } catch (Throwable th) {
                    // Method.invoke wraps a thrown exception in InvocationTargetException, so the
                    // cause is rethrown to surface the original failure; a throwable without a
                    // cause is rethrown as it is.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            // Skips the four header chars, so a buffer of exactly four chars gives an empty
            // string.
            String result = new String(buffer, 4, buffer.length - 4);
            decodeStep = (decodeStepNext + 57) % 128;
            out[0] = result;
        } catch (Throwable thrown) {
            // rethrow lets checked throwables escape a method that declares none.
            throw rethrow(thrown);
        }
    }

    // Accepts only the two decoded values.
    private static boolean isAllowedValue(String value) {
        // Both candidates are decoded on every call, each from its own seed, before either
        // comparison runs.
        int firstSeed = TextUtils.indexOf("", "", 0, 0);
        Object[] first = new Object[1];
        decryptInto("", firstSeed, first);
        // Calling equals on the decoded string means a null value gives false rather than an
        // exception.
        boolean equals = ((String) first[0]).intern().equals(value);
        int secondSeed = KeyEvent.getDeadChar(0, 0);
        Object[] second = new Object[1];
        decryptInto("", secondSeed, second);
        boolean equals2 = ((String) second[0]).intern().equals(value);
        if (!equals) {
            int step = callStepNext;
            int i = step + 55;
            callStep = i % 128;
            if (i % 2 != 0) {
                throw null;
            }
            if (!equals2) {
                step += 79;
                callStep = step % 128;
                return false;
            }
        }
        // Reached when either decoded string matches the value.
        return true;
    }

    @Override // sdk.json.AbstractJsonParameter
    public final void clear() {
        callStepNext = (callStep + 77) % 128;
        super.clear();
        this.referenceNumber = null;
        this.deviceData = null;
        callStep = (callStepNext + 105) % 128;
    }

    @Override // sdk.json.AbstractJsonParameter
    public final boolean isValid(Object value) {
        callStepNext = (callStep + 27) % 128;
        boolean allowed = isAllowedValue((String) value);
        callStep = (callStepNext + 51) % 128;
        return allowed;
    }

    /**
     * Builds bytes as a running sum: the first byte is derived from s2, each later byte adds the
     * next table delta, and the length is 1 - 3*s. Every call here passes s as 0, so the result
     * has one byte and the method returns before reading the table, which lets an empty
     * decodeTable work; the s2 values 0 and 1 give two different strings.
     */
    private static String decodeString(byte b, short s, short s2) {
        byte[] table = decodeTable;
        int span = s * 3;
        int value = 120 - s2 * 55;
        int index = 4 - b * 2;
        byte[] result = new byte[1 - span];
        int end = 0 - span;
        int pos;
        if (table == null) {
            int next = index;
            next++;
            pos = 0;
            value = index + value;
            index = next;
        } else {
            pos = 0;
        }
        while (true) {
            result[pos] = (byte) value;
            int following = pos + 1;
            if (pos == end) {
                return new String(result, 0);
            }
            byte delta = table[index];
            index++;
            pos = following;
            value = delta + value;
        }
    }

    /**
     * Being public, it can also be called later, replacing the table that decodeString reads.
     */
    public static void initDecodeTable() {
        decodeTable = new byte[]{};
        decodeTableKey = 223;
    }

    public final String referenceNumber() {
        // Wraps this in an array for readReferenceNumber; that path ignores the three int
        // arguments, so the result is just the referenceNumber field.
        return (String) readReferenceNumber(new Object[]{this}, 674396792, -674396792, System.identityHashCode(this));
    }

    public final String deviceData() {
        int i = callStepNext = (callStep + 33) % 128;
        // Returns the value set by the constructor, or null after clear.
        String value = this.deviceData;
        int i2 = i + 11;
        callStep = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        return value;
    }

    @Override // sdk.json.AbstractJsonParameter
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // The value is written under getName() only if it is one of the two decoded strings;
        // otherwise the object holds at most the device-data entry.
        if (isAllowedValue((String) getValue())) {
            callStepNext = (callStep + 77) % 128;
            json.put(getName(), getValue());
            callStepNext = (callStep + 1) % 128;
        }
        int keySeed = TextUtils.getOffsetBefore("", 0);
        Object[] key = new Object[1];
        decryptInto("", keySeed, key);
        // putOpt skips the entry when deviceData is null, so such an instance serializes to the
        // allowed value alone or to an empty object.
        json.putOpt(((String) key[0]).intern(), this.deviceData);
        return json;
    }

    public static Object readReferenceNumber(Object[] args, int key, int negatedKey, int identity) {
        // Takes args[0] as the ChoiceParameter; key, negatedKey and identity are not used.
        return referenceNumberOf(args);
    }

    private static Object referenceNumberOf(Object[] args) {
        // args must hold a ChoiceParameter at index 0, or this throws ClassCastException or
        // ArrayIndexOutOfBoundsException.
        ChoiceParameter parameter = (ChoiceParameter) args[0];
        int step = callStep;
        int i = step + 85;
        callStepNext = i % 128;
        int parity = i % 2;
        String value = parameter.referenceNumber;
        if (parity == 0) {
            throw null;
        }
        step += 21;
        callStepNext = step % 128;
        return value;
    }

    public static void initSeed() {
        // Fixes the key material for every later decryptInto call; a different value changes every
        // decoded name and value.
        readReference = 4352833212225679189L;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure the cast does nothing at run time, so the original throwable is
        // thrown unchanged even if it is checked; the RuntimeException return type only lets
        // callers write throw rethrow(...).
        throw (T) thrown;
    }
}
