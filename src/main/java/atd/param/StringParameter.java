/*
 * Base class for string-valued JSON parameters whose name is recovered at run time by transform.
 * transform first maps the chars of charTable through a method fetched from MethodCache, then
 * derives a shift from tableShift through another fetched method. It then decodes one of three
 * inputs, chosen by the flags readReferenceField and readReference: the bytes of encoded, the
 * chars of text, or the codes array. Output chars are mapped-table entries adjusted by the shift,
 * indexed by input values offset by base, with the input read in reverse. The static initializer
 * sets both flags to true and fills the tables the constructor depends on.
 */
package atd.param;


import sdk.json.AbstractJsonParameter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import atd.cipher.CipherState;
import atd.reflect.MethodCache;

import java.lang.reflect.Method;

public abstract class StringParameter extends AbstractJsonParameter<String> {
    // Counters that steer the obfuscated control flow.
    private static int decodeStepNext;
    private static int decodeStep;
    /**
     * Seed passed to a reflected method whose int result, shift, adjusts the table entries that
     * become output chars.
     */
    private static int tableShift;
    /**
     * transform maps this table char by char into a fresh local array and never writes the result
     * back, so the mapping is redone on each call.
     */
    private static char[] charTable;
    /**
     * Together with readReferenceField, this picks the input: if readReferenceField is true,
     * encoded's bytes are used; otherwise true here selects text and false selects codes.
     */
    private static boolean readReference;
    private static boolean readReferenceField;
    private static byte[] decodeTable;
    private static int decodeTableKey;

    static {
        // Tables and flags are set before any instance exists, since the constructor decodes its
        // name through them.
        initDecodeTable();
        decodeStep = 0;
        decodeStepNext = 1;
        charTable = new char[]{};
        tableShift = -338564153;
        readReference = true;
        readReferenceField = true;
    }

    public StringParameter(String value) {
        // The superclass name is decoded by transformKey from a base derived from the touch slop;
        // value is passed to the superclass as given.
        super(transformKey((ViewConfiguration.getTouchSlop() >> 8) + 127), value);
    }

    // Decodes the parameter name before it is handed to the superclass.
    private static String transformKey(int base) {
        Object[] out = new Object[1];
        // Passes null for codes and text, so decoding must take the encoded-bytes path, because
        // the text and codes paths dereference them; this holds while readReferenceField stays
        // true, as the static initializer sets it.
        transform(null, base, null, "", out);
        return ((String) out[0]).intern();
    }

    // Decodes an obfuscated string through the char table and stores it in out[0].
    private static void transform(int[] codes, int base, String text, String encoded, Object[] out) {
        try {
            int step = decodeStep + 67;
            decodeStepNext = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
            // ISO-8859-1 maps each char below 256 to one byte; the checked
            // UnsupportedEncodingException that getBytes declares escapes through rethrow.
            byte[] bytes = encoded != null ? encoded.getBytes("ISO-8859-1") : null;
            char[] chars = text != null ? text.toCharArray() : null;
            CipherState cursor = new CipherState();
            char[] table = charTable;
            if (table != null) {
                int length = table.length;
                // The mapped table goes into a new array, so charTable itself stays unchanged.
                char[] decoded = new char[length];
                int i = 0;
                while (i < length) {
                    int branch = decodeStepNext + 37;
                    decodeStep = branch % 128;
                    if (branch % 2 != 0) {
                        try {
                            Object charMethod = MethodCache.find(-276459154);
                            if (charMethod == null) {
                                char keyChar = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 9731);
                                int nameLength = 23 - (android.os.Process.myTid() >> 22);
                                int start = TextUtils.getTrimmedLength("") + 658;
                                byte zero = (byte) 0;
                                charMethod = MethodCache.load(keyChar, nameLength, start, 2073976457, false,
                                        decodeString(zero, zero, zero), new Class[]{int.class});
                            }
                            // Each table char is widened to int and mapped to a Character by a
                            // method fetched from MethodCache by id; on a miss, the method is
                            // loaded from the computed arguments.
                            decoded[i] = (Character) ((Method) charMethod).invoke(null, (int) table[i]);
                        } catch (Throwable th) {
                            // Unwraps the InvocationTargetException from invoke so that the
                            // reflected method's own exception propagates.
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        i %= 1;
                        continue;
                    }
                    try {
                        Object charMethod = MethodCache.find(-276459154);
                        if (charMethod == null) {
                            char keyChar = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 9731);
                            int nameLength = 22 - (byte) KeyEvent.getModifierMetaStateMask();
                            int start = TextUtils.indexOf("", "", 0, 0) + 658;
                            byte zero = (byte) 0;
                            charMethod = MethodCache.load(keyChar, nameLength, start, 2073976457, false,
                                    decodeString(zero, zero, zero), new Class[]{int.class});
                        }
                        decoded[i] = (Character) ((Method) charMethod).invoke(null, (int) table[i]);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    i++;
                }
                table = decoded;
            }
            // The shift is computed once per call, after the table is mapped, and reused for every
            // output char of that call.
            int shiftSeed = tableShift;
            int shift;
            try {
                Object shiftMethod = MethodCache.find(1192320277);
                if (shiftMethod == null) {
                    char keyChar = (char) (TextUtils.lastIndexOf("", '0') + 15389);
                    int nameLength = Color.argb(0, 0, 0, 0) + 37;
                    int start = View.resolveSize(0, 0) + 878;
                    byte zero = (byte) 0;
                    shiftMethod = MethodCache.load(keyChar, nameLength, start, -754281742, false,
                            decodeString(zero, zero, (byte) (zero + 2)), new Class[]{int.class});
                }
                shift = (Integer) ((Method) shiftMethod).invoke(null, shiftSeed);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // Each path below needs its input to be non-null: text for the chars path, codes for
            // the codes path.
            if (!readReferenceField) {
                if (readReference) {
                    // The output has the same length as the input, and that length is recorded on
                    // cursor; cursor.index is the write position.
                    char[] decoded = new char[cursor.length = chars.length];
                    cursor.index = 0;
                    while (true) {
                        int index = cursor.index;
                        int length = cursor.length;
                        if (index >= length) {
                            out[0] = new String(decoded);
                            return;
                        }
                        decodeStepNext = (decodeStep + 45) % 128;
                        // length is re-read from cursor on each pass and decremented here, so
                        // length - index walks the input backwards: with three chars, index 0
                        // reads chars[2], index 1 reads chars[1] and index 2 reads chars[0].
                        length--;
                        // An input char minus base must fall inside the mapped table, or this
                        // throws ArrayIndexOutOfBoundsException; the cast to char wraps a negative
                        // difference to a high char value.
                        decoded[index] = (char) (table[chars[length - index] - base] - shift);
                        try {
                            // The loop never advances cursor.index itself; the reflected call that
                            // receives cursor twice must move it forward.
                            Object advanceMethod = MethodCache.find(-1882651286);
                            if (advanceMethod == null) {
                                char keyChar = (char) TextUtils.indexOf("", "", 0);
                                int nameLength = 27 - View.MeasureSpec.getSize(0);
                                int start = 2157 - TextUtils.indexOf("", "", 0, 0);
                                byte zero = (byte) 0;
                                advanceMethod = MethodCache.load(keyChar, nameLength, start, 466799245, false,
                                        decodeString(zero, zero, (byte) (zero + 1)), new Class[]{Object.class, Object.class});
                            }
                            ((Method) advanceMethod).invoke(null, cursor, cursor);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                    }
                }
                // Uses the same reverse read as the text path, but over codes, with an inline
                // index and no reflected call; cursor.index is written back on each pass.
                int index = 0;
                char[] decoded = new char[cursor.length = codes.length];
                while (true) {
                    cursor.index = index;
                    index = cursor.index;
                    int length = cursor.length;
                    if (index >= length) {
                        break;
                    }
                    length--;
                    decoded[index] = (char) (table[codes[length - index] - base] - shift);
                    index++;
                }
                out[0] = new String(decoded);
                return;
            }
            int branch = decodeStep + 53;
            decodeStepNext = branch % 128;
            char[] decoded;
            if (branch % 2 == 0) {
                // Both branches allocate the same length, one output char per input byte.
                decoded = new char[cursor.length = bytes.length];
            } else {
                decoded = new char[cursor.length = bytes.length];
            }
            cursor.index = 0;
            while (true) {
                int index = cursor.index;
                int length = cursor.length;
                if (index >= length) {
                    out[0] = new String(decoded);
                    return;
                }
                int next = decodeStepNext + 63;
                decodeStep = next % 128;
                if (next % 2 != 0) {
                    length++;
                    decoded[index] = (char) (table[bytes[length / index] >>> base] << shift);
                    try {
                        Object advanceMethod = MethodCache.find(-1882651286);
                        if (advanceMethod == null) {
                            float maxVolume = AudioTrack.getMaxVolume();
                            char keyChar = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1);
                            int nameLength = 26 - android.os.Process.getGidForName("");
                            int start = View.resolveSize(0, 0) + 2157;
                            byte zero = (byte) 0;
                            advanceMethod = MethodCache.load(keyChar, nameLength, start, 466799245, false,
                                    decodeString(zero, zero, (byte) (zero + 1)), new Class[]{Object.class, Object.class});
                        }
                        ((Method) advanceMethod).invoke(null, cursor, cursor);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                } else {
                    length--;
                    // Unlike the other paths, base is added to the input here; Java bytes are
                    // signed, so input chars from 128 to 255 become negative values before base is
                    // added.
                    decoded[index] = (char) (table[bytes[length - index] + base] - shift);
                    try {
                        Object advanceMethod = MethodCache.find(-1882651286);
                        if (advanceMethod == null) {
                            char keyChar = (char) Drawable.resolveOpacity(0, 0);
                            int nameLength = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 27;
                            float complexToFloat = TypedValue.complexToFloat(0);
                            int start = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 2157;
                            byte zero = (byte) 0;
                            advanceMethod = MethodCache.load(keyChar, nameLength, start, 466799245, false,
                                    decodeString(zero, zero, (byte) (zero + 1)), new Class[]{Object.class, Object.class});
                        }
                        ((Method) advanceMethod).invoke(null, cursor, cursor);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds bytes as a running sum of table deltas: the length is 1 - 3*s, the start index 4*b +
     * 4 and the first byte i + 66. Calls here pass s as 0, so each result is a single byte and the
     * table is never read, which lets an empty decodeTable work; the i values 0, 1 and 2 give
     * three different strings.
     */
    private static String decodeString(byte b, short s, int i) {
        byte[] table = decodeTable;
        int length = 1 - s * 3;
        int index = b * 4 + 4;
        int value = i + 66;
        byte[] result = new byte[length];
        int pos;
        if (table == null) {
            int start = index;
            index++;
            value = start + length;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            int next = pos + 1;
            result[pos] = (byte) value;
            if (next == length) {
                return new String(result, 0);
            }
            byte delta = table[index];
            index++;
            value += delta;
            pos = next;
        }
    }

    /**
     * Runs from the static initializer and, being public, can run again, replacing the table
     * decodeString reads.
     */
    public static void initDecodeTable() {
        decodeTable = new byte[]{};
        decodeTableKey = 63;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op at run time, so checked throwables pass through
        // unchanged; the return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
