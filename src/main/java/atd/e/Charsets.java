/*
 * Resolves one Charset at class load: the static initializer sets up the name table and key,
 * builds a charset name with decode, and hands it to Charset.forName. decode offsets each input
 * character, passes it with the key through a method fetched from MethodCache, and steps a shared
 * CipherState through a second cached method; it can then rotate and reverse the output. On a
 * cache miss, each method is resolved with a name built by decodeName from nameData, so initData
 * and initKey must run before decode.
 */
package atd.e;


import atd.reflect.MethodCache;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import atd.cipher.CipherState;

import java.lang.reflect.Method;
import java.nio.charset.Charset;

public final class Charsets {
    private static byte[] nameData = null;
    private static int nameSeed = 0;
    private static int key;
    /**
     * Both counters are kept modulo 128, so they stay in 0..127; the parity of branchSeed + 67 at
     * the top of decode decides whether decoding proceeds.
     */
    private static int branchCounter;
    private static int branchSeed;
    private static int initCounter;
    private static int initState;
    /**
     * Assigned only in the static initializer, so an exception from decode or from Charset.forName
     * makes class initialization fail instead of leaving this null.
     */
    public static final Charset charset;

    static {
        initData();
        branchCounter = 0;
        // With branchSeed set to 1 here, decode computes step 68, which is even, so it skips the
        // throw and decodes.
        branchSeed = 1;
        initCounter = 0;
        initState = 1;
        // The per-character transform reads key, so it has to be set before decode runs.
        initKey();
        // Color.blue(0) is 0, so length is 5 here, and offset on the later line is 155.
        int length = 5 - Color.blue(0);
        int rotation = KeyEvent.keyCodeFromString("") + 2;
        int offset = 155 - Color.blue(0);
        Object[] result = new Object[1];
        decode(length, "", true, rotation, offset, result);
        // decode writes its String into result[0]; forName throws if that name is not a supported
        // charset.
        charset = Charset.forName(((String) result[0]).intern());
        initState = (initCounter + 95) % 128;
    }

    /**
     * Decodes an obfuscated string: shifts each character by {@code offset}, transforms it through a
     * reflectively resolved method, then optionally rotates and reverses the result.
     */
    private static void decode(int length, String input, boolean reverse, int rotation, int offset, Object[] out) {
        try {
            int step = branchSeed + 67;
            branchCounter = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            // A null input leaves chars null, so the first character read fails and the error is
            // rethrown through the handler at the end.
            char[] chars = (char[]) (input != null ? input.toCharArray() : input);
            CipherState state = new CipherState();
            char[] decoded = new char[length];
            // state.index is the cursor for both loops, and no line here increments it, so moving
            // forward depends on the method invoked with state.
            state.index = 0;
            Throwable error;
            outer: while (true) {
                int index = state.index;
                if (index >= length) {
                    // Left-rotates by rotation: with length 5 and rotation 2, "abcde" has "ab"
                    // copied to positions 3 and 4 and "cde" to 0..2, giving "cdeab". A rotation
                    // larger than length makes arraycopy throw.
                    if (rotation > 0) {
                        state.rotation = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(decoded, 0, copy, 0, length);
                        int tailLength = state.rotation;
                        System.arraycopy(copy, 0, decoded, length - tailLength, tailLength);
                        int headStart = state.rotation;
                        System.arraycopy(copy, headStart, decoded, 0, length - headStart);
                        branchCounter = (branchSeed + 59) % 128;
                    }
                    if (reverse) {
                        char[] reversed = new char[length];
                        state.index = 0;
                        while (true) {
                            int position = state.index;
                            if (position >= length) {
                                break;
                            }
                            branchSeed = (branchCounter + 121) % 128;
                            // Mirrors the buffer: with length 5, position 0 takes index 4 and
                            // position 4 takes index 0.
                            reversed[position] = decoded[length - position - 1];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                // Cached lookup by id; on a miss the method is resolved from a
                                // computed seed, name length, offset and a name from decodeName,
                                // with two Object parameters.
                                Object method = MethodCache.lookup(-69680041);
                                if (method == null) {
                                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    char seed = (char) (9731
                                            - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1));
                                    int nameLength = ImageFormat.getBitsPerPixel(0) + 24;
                                    int nameOffset = TextUtils.lastIndexOf("", '0') + 659;
                                    byte zero = (byte) 0;
                                    byte same = zero;
                                    method = MethodCache.resolve(seed, nameLength, nameOffset, 1875053488, false,
                                            decodeName(zero, same, same), new Class[]{Object.class, Object.class});
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable caught) {
                                error = caught;
                                break outer;
                            }
                            branchCounter = (branchSeed + 11) % 128;
                        }
                        decoded = reversed;
                    }
                    out[0] = new String(decoded);
                    return;
                }
                // The source char plus offset is stored both in decoded and in state.current; with
                // offset 155, source value 10 becomes 165.
                char current = decoded[index] = (char) (offset
                        + (state.current = chars[index]));
                int keyValue = key;
                char transformed;
                try {
                    Object[] args = new Object[2];
                    args[1] = keyValue;
                    args[0] = (int) current;
                    Object method = MethodCache.lookup(-1784794648);
                    if (method == null) {
                        char seed = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                        int nameLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 43;
                        float minVolume = AudioTrack.getMinVolume();
                        int nameOffset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 615;
                        byte zero = (byte) 0;
                        byte one = (byte) (zero + 1);
                        String name = decodeName(zero, one, (byte) (one - 1));
                        Class[] types = new Class[2];
                        types[1] = types[0] = int.class;
                        method = MethodCache.resolve(seed, nameLength, nameOffset, 25558543, false, name, types);
                    }
                    // The invoked method gets the shifted char as an int and the key, and its
                    // result is cast to Character; any other return type throws and ends decoding
                    // through the catch.
                    transformed = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable caught) {
                    error = caught;
                    break;
                }
                decoded[index] = transformed;
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = MethodCache.lookup(-69680041);
                    if (method == null) {
                        char seed = (char) (ExpandableListView.getPackedPositionGroup(0L) + 9731);
                        int nameLength = 23 - KeyEvent.getDeadChar(0, 0);
                        int nameOffset = 657 - MotionEvent.axisFromString("");
                        byte zero = (byte) 0;
                        byte same = zero;
                        method = MethodCache.resolve(seed, nameLength, nameOffset, 1875053488, false,
                                decodeName(zero, same, same), new Class[]{Object.class, Object.class});
                    }
                    ((Method) method).invoke(null, args);
                    // Only a successful state step reaches the next character; any failure falls
                    // through to the break with error set.
                    continue;
                } catch (Throwable caught) {
                    error = caught;
                }
                break;
            }
            // Method.invoke wraps exceptions from the called method, so the underlying cause is
            // rethrown when there is one.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            // Lets checked throwables leave a method that declares none.
            throw sneakyThrow(undeclared);
        }
    }

    public static void initKey() {
        key = -1452299876;
    }

    /** Builds a reflective lookup name from the delta-encoded name data. */
    private static String decodeName(int count, byte base, short start) {
        int scaled = count * 3;
        byte[] data = nameData;
        int value = 98 - base;
        int position = start * 3 + 4;
        // The array holds 1 - 3*count bytes, so count must not be positive; with count 0 it holds
        // one byte and the loop returns before reading data.
        byte[] result = new byte[1 - scaled];
        int last = 0 - scaled;
        int index;
        // initData sets an empty array rather than null, so after static initialization the else
        // branch runs.
        if (data == null) {
            position++;
            value = -value + last;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                // The high-byte constructor puts 0 in each char's high byte and uses the array
                // byte as the low byte.
                return new String(result, 0);
            }
            index++;
            byte delta = data[position];
            position++;
            // Every later byte is the previous value minus the next delta in data, read from
            // start*3 + 4 onward.
            value = -delta + value;
        }
    }

    public static void initData() {
        // Must run before decodeName reads nameData, which is why the static initializer calls it
        // first.
        nameData = new byte[]{};
        nameSeed = 127;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
