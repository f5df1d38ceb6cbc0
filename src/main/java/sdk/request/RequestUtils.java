/*
 * Builds insertion-ordered request header maps for the JSON and JOSE media types, merges two JSON
 * objects into a new one, and runs a chain of environment checks that report through a four-slot
 * result array. Header names, class names and member names are not kept as literals: decodeString
 * turns a span of nameMask into text through methods that MethodCache resolves on first use, and
 * decodeName and buildSegment build further member names from the byte tables strMaskBuf and
 * strStrSumBuf. The static initializer fills those tables before any public method can run. The
 * static counters counter and counterAlt are shared and rewritten by most methods, and runChecks
 * branches on the parity of values derived from them, so the order of earlier calls can change
 * which path a later runChecks call takes.
 */
package sdk.request;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.concurrent.futures.a_2;

import atd.cipher.CipherState;
import atd.reflect.MethodCache;

import sdk.core.MediaParameters;
import sdk.media.MediaTypes;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestUtils {
    /**
     * Byte table that decodeName reads, and that runChecks samples at fixed indexes to build
     * decodeName arguments; initDecodeTable replaces it during static initialization.
     */
    private static byte[] strMaskBuf = null;
    /**
     * Set to 179 by initDecodeTable; runChecks masks it with 0x5d to get a decodeName argument,
     * for example 179 & 0x5d = 17.
     */
    private static int strMaskIndex;
    /**
     * Running-sum table for buildSegment; a null table sends buildSegment down its other starting
     * branch.
     */
    private static byte[] strStrSumBuf;
    private static int strStrSumIndex = 0;
    /**
     * Step counters that decodeString rewrites for each character; the modulo keeps both in
     * 0..127.
     */
    private static int decodeCounter;
    private static int decodeCounterAlt;
    /**
     * Shared counters kept in 0..127 by the modulo in each update; runChecks tests the parity of
     * sums built from them to choose between branches.
     */
    private static int counter;
    private static int counterAlt;
    /**
     * Characters that decodeString reads, starting at its nameMaskIndex argument; the static
     * initializer sets it to an empty array.
     */
    private static char[] nameMask;
    /**
     * 64-bit seed that decodeString passes to its per-character method, together with the position
     * and the key.
     */
    private static long nameSeed;

    static {
        strMaskIndex = 0;
        strStrSumBuf = null;
        // Runs after strStrSumBuf was nulled on the line above, so the field ends up holding the
        // array that initStringTable assigns.
        initStringTable();
        decodeCounter = 0;
        decodeCounterAlt = 1;
        // Runs after strMaskIndex was zeroed at the top of the block, so the index ends at 179 and
        // strMaskBuf becomes a non-null empty array.
        initDecodeTable();
        counter = 0;
        counterAlt = 1;
        nameMask = new char[]{};
        nameSeed = 3603411832529579286L;
    }

    /**
     * Returns two entries in insertion order: the first decoded name maps to the JOSE type
     * carrying the default parameter, and the second maps to the plain JOSE value followed by the
     * plain JSON value.
     */
    public static Map<String, List<String>> createJoseHeaders() {
        Map<String, List<String>> headers = new LinkedHashMap<>();
        String[] plainTypes = new String[2];
        String[] parameterizedTypes = new String[1];
        MediaTypes.RequestType requestType = MediaTypes.RequestType.APPLICATION_JOSE;
        parameterizedTypes[0] = requestType.withParameter(MediaParameters.DEFAULT).toHeaderValue();
        List parameterizedList = Arrays.asList(parameterizedTypes);
        // Each decode argument is a constant shifted by a platform call. Shifting the scroll delay
        // right by 16 gives zero for any delay under 65536, so this offset is normally 0.
        int firstOffset = ViewConfiguration.getScrollDefaultDelay() >> 16;
        // The thread id shifted right by 22 is zero for ids below 4194304, which leaves the key at
        // 45963.
        char firstKey = (char) (45963 - (android.os.Process.myTid() >> 22));
        // getAbsoluteGravity leaves a gravity of 0 unchanged, so 12 characters are decoded.
        int firstLength = 12 - Gravity.getAbsoluteGravity(0, 0);
        Object[] firstName = new Object[1];
        decodeString(firstOffset, firstKey, firstLength, firstName);
        // Interning gives a canonical String instance for the key. Because the map is a
        // LinkedHashMap, this entry stays first when the map is iterated.
        headers.put(((String) firstName[0]).intern(), parameterizedList);
        plainTypes[0] = requestType.getValue();
        plainTypes[1] = MediaTypes.RequestType.APPLICATION_JSON.getValue();
        List plainList = Arrays.asList(plainTypes);
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        // complexToFraction of 0 is 0, so its sign term is 0 and the offset is 12. That places the
        // second name directly after the first one, which spans offsets 0 to 11.
        int secondOffset = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 12;
        // indexOf of an empty string within an empty string is 0, so the key is 31477.
        char secondKey = (char) (31477 - TextUtils.indexOf("", ""));
        int secondLength = KeyEvent.getDeadChar(0, 0) + 6;
        Object[] secondName = new Object[1];
        decodeString(secondOffset, secondKey, secondLength, secondName);
        headers.put(((String) secondName[0]).intern(), plainList);
        // Updates shared state only; nothing in this method reads the counter.
        counter = (counterAlt + 115) % 128;
        return headers;
    }

    // Decodes strSizeMaskIndex characters of nameMask, starting at nameMaskIndex, into output[0].
    private static void decodeString(int nameMaskIndex, char key, int strSizeMaskIndex, Object[] output) {
        // Every Throwable, including checked ones raised through reflection, reaches rethrow and
        // leaves unchanged, so callers do not need to declare it.
        try {
            // The holder carries the loop position. Both loops read holder.index on each pass, and
            // the position moves only through the resolved step method called further down.
            CipherState holder = new CipherState();
            // Holds one long per output character, filled in the first pass and narrowed to chars
            // in the second.
            long[] decoded = new long[strSizeMaskIndex];
            holder.index = 0;
            Throwable failure;
            while (true) {
                int position = holder.index;
                if (position < strSizeMaskIndex) {
                    decodeCounterAlt = (decodeCounter + 59) % 128;
                    // An index beyond nameMask throws here, outside the inner try blocks, so it
                    // reaches the outer catch directly.
                    char masked = nameMask[nameMaskIndex + position];
                    Long mixed;
                    try {
                        Object[] args = {(int) masked};
                        // The integer id selects a cached Method. MethodCache.resolve runs only
                        // when lookup returns null, and it receives the key, length, offset, a
                        // second id, a name and the parameter types.
                        Object method = MethodCache.lookup(-1126199242);
                        if (method == null) {
                            char lookupKey = (char) (MotionEvent.axisFromString("") + 47358);
                            int lookupLength = 33 - Color.green(0);
                            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                            int lookupOffset = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1135;
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            // With nameSize 0, buildSegment returns a single character equal to
                            // 110 minus its typeFlag, because its loop stops before it reads the
                            // table.
                            method = MethodCache.resolve(lookupKey, lookupLength, lookupOffset, 683958225, false,
                                    buildSegment(zero, zeroCopy, (byte) (zeroCopy + 1)), new Class[]{int.class});
                        }
                        mixed = (Long) ((Method) method).invoke(null, args);
                        // Unboxing forces a null return to throw inside this try, so it ends the
                        // loop through failure and does not surface later.
                        mixed.longValue();
                    } catch (Throwable e) {
                        // Any failure leaves the loop. The code after both loops unwraps the
                        // failure and rethrows it.
                        failure = e;
                        break;
                    }
                    long positionValue = holder.index;
                    long seedValue = nameSeed;
                    long value;
                    try {
                        // The argument order (previous result, position, seed, key) matches the
                        // parameter types long, long, long, int given to resolve below.
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = seedValue;
                        args[1] = positionValue;
                        args[0] = mixed;
                        Object method = MethodCache.lookup(1956349949);
                        if (method == null) {
                            char lookupKey = (char) ExpandableListView.getPackedPositionGroup(0L);
                            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                            int lookupLength = 37 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                            int lookupOffset = 441 - View.resolveSizeAndState(0, 0, 0);
                            Class[] types = new Class[4];
                            Class<Long> longType = long.class;
                            types[0] = longType;
                            types[1] = longType;
                            types[2] = longType;
                            types[3] = int.class;
                            method = MethodCache.resolve(lookupKey, lookupLength, lookupOffset, -528463846, false, "", types);
                        }
                        // The returned long is the code unit for the current position; the second
                        // pass narrows it.
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    decoded[position] = value;
                    try {
                        // The same holder goes in both slots. This call is the only thing that
                        // advances holder.index in the loop, so without it the loop would never
                        // reach strSizeMaskIndex.
                        Object[] args = new Object[2];
                        args[1] = holder;
                        args[0] = holder;
                        Object method = MethodCache.lookup(-1533317920);
                        if (method == null) {
                            char lookupKey = (char) KeyEvent.keyCodeFromString("");
                            int lookupLength = ImageFormat.getBitsPerPixel(0) + 24;
                            int lookupOffset = 2322 - TextUtils.indexOf("", "");
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            method = MethodCache.resolve(lookupKey, lookupLength, lookupOffset, 813736711, false,
                                    buildSegment(zero, zeroCopy, (byte) zeroCopy), new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    // The decodeCounter pair is bookkeeping only and does not change the decoded
                    // text.
                    decodeCounter = (decodeCounterAlt + 81) % 128;
                    continue;
                }
                // The first pass leaves holder.index at strSizeMaskIndex, so it is reset to 0
                // before the conversion pass.
                char[] chars = new char[strSizeMaskIndex];
                holder.index = 0;
                while (true) {
                    int charPosition = holder.index;
                    if (charPosition >= strSizeMaskIndex) {
                        // Reaching the length is the only normal exit. A length of 0 skips both
                        // loops and yields an empty string.
                        output[0] = new String(chars);
                        return;
                    }
                    // The narrowing cast keeps the low 16 bits of each decoded long.
                    chars[charPosition] = (char) (int) decoded[charPosition];
                    try {
                        Object[] args = new Object[2];
                        args[1] = holder;
                        args[0] = holder;
                        // Uses the same step method id as the first pass to advance holder.index
                        // by one position.
                        Object method = MethodCache.lookup(-1533317920);
                        if (method == null) {
                            float friction = ViewConfiguration.getScrollFriction();
                            char lookupKey = (char) ((friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1) - 1);
                            int lookupLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 23;
                            int lookupOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 2323;
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            method = MethodCache.resolve(lookupKey, lookupLength, lookupOffset, 813736711, false,
                                    buildSegment(zero, zeroCopy, (byte) zeroCopy), new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                }
                // This point is reached only through a break from the second loop, so failure is
                // always set here.
                break;
            }
            // Method.invoke wraps exceptions from the called method in InvocationTargetException,
            // so the underlying cause is thrown when there is one.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Checked exceptions cross the method boundary without being wrapped.
            throw rethrow(undeclared);
        }
    }

    // Returns four slots: the type, a status derived from the checks, null and a mixed seed.
    public static Object[] runChecks(Context context, int type, int length, int seed) {
        try {
            // A null context skips every check. The status slot equals type, which is the value
            // runChecks uses to mean that no check changed the outcome.
            if (context == null) {
                Object[] result = new Object[4];
                // Each filled slot is a one-element int array that callers read at index 0;
                // result[2] is null on every path.
                int[] typeHolder = (int[]) (result[0] = new int[1]);
                int[] statusHolder = (int[]) (result[1] = new int[1]);
                int[] seedHolder = (int[]) (result[3] = new int[1]);
                typeHolder[0] = type;
                statusHolder[0] = type;
                result[2] = null;
                int inverted = ~type;
                // Combines bit masks of type with the caller's seed through a_2.w. The three lines
                // after it then scramble the result with xor-shifts of 13, 17 and 5.
                int mixed = a_2.w(~(type | 0x1f8e3f1e) | (~(inverted | 0xf5f7f5e5) | ~(0xeafdfbfb | type)), 867,
                        (~(0xe0f5f1e1 | type) | 0xa080a1a | ~(0x15863504 | type)) * -1734
                        + ((~(0xe0f5f1e1 | inverted) | ~(0x15863504 | inverted)) * -867 + 1124866244), seed);
                // Worked example for mixed = 1: shifted is 8193, the right shift by 17 leaves it
                // at 8193, and the final value is 8193 ^ 262176 = 270369.
                int shifted = mixed ^ mixed << 13;
                int shiftedAgain = shifted ^ shifted >>> 17;
                seedHolder[0] = shiftedAgain ^ shiftedAgain << 5;
                return result;
            }
            counterAlt = (counter + 119) % 128;
            Object target;
            try {
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int classOffset = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 18;
                char classKey = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                int classLength = TextUtils.getCapsMode("", 0, 0) + 23;
                Object[] className = new Object[1];
                // Decodes a class name and then the name of a no-argument method on it, and
                // invokes that method on the context. A null parameter-type array and a null
                // argument array both mean no parameters.
                decodeString(classOffset, classKey, classLength, className);
                Class<?> declaringClass = Class.forName(((String) className[0]).intern());
                int methodOffset = 41 - View.MeasureSpec.makeMeasureSpec(0, 0);
                char methodKey = (char) Color.green(0);
                int methodLength = KeyEvent.keyCodeFromString("") + 18;
                Object[] methodName = new Object[1];
                decodeString(methodOffset, methodKey, methodLength, methodName);
                target = declaringClass.getMethod(((String) methodName[0]).intern(), null).invoke(context, null);
            } catch (Throwable e) {
                // An exception thrown by the invoked method arrives wrapped by reflection, so its
                // cause is rethrown instead of the wrapper.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Color.rgb(0, 0, 0) is opaque black, -16777216, so the offset works out to 59.
            int fieldClassOffset = -16777157 - Color.rgb(0, 0, 0);
            long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
            // A positive zoom timeout makes the comparison yield 1, which gives a key of 28580.
            char fieldClassKey = (char) (28581 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1));
            int fieldClassLength = 34 - TextUtils.indexOf("", "", 0, 0);
            Object[] fieldClassName = new Object[1];
            decodeString(fieldClassOffset, fieldClassKey, fieldClassLength, fieldClassName);
            Class<?> fieldClass = Class.forName(((String) fieldClassName[0]).intern());
            int fieldOffset = android.os.Process.getGidForName("") + 94;
            char fieldKey = (char) Drawable.resolveOpacity(0, 0);
            int fieldLength = Color.green(0) + 5;
            Object[] fieldName = new Object[1];
            decodeString(fieldOffset, fieldKey, fieldLength, fieldName);
            Object[] result;
            // Reads an int field named by a decoded string from the object the earlier call
            // returned, and tests bit value 2. When that bit is set, the status becomes type ^ 1;
            // for example, type 8 gives status 9.
            if ((fieldClass.getField(((String) fieldName[0]).intern()).getInt(target) & 2) != 0) {
                int step = counterAlt = (counter + 101) % 128;
                result = new Object[4];
                int[] typeHolder = (int[]) (result[0] = new int[1]);
                int[] statusHolder = (int[]) (result[1] = new int[1]);
                int[] seedHolder = (int[]) (result[3] = new int[1]);
                typeHolder[0] = type;
                statusHolder[0] = type ^ 1;
                result[2] = null;
                int inverted = ~type;
                int mixed = a_2.d(~(0x1bfebbbe | inverted) | ~(0xff73ceed | type), 318,
                        (~(inverted | 0xff73ceed) | ~(0x11eeb192 | type)) * 318
                        + ((~(0xe48d7553 | type) | 0x11eeb192) * -318 + 1749856091), 16, seed);
                int shifted = mixed ^ mixed << 13;
                int shiftedAgain = shifted ^ shifted >>> 17;
                seedHolder[0] = shiftedAgain ^ shiftedAgain << 5;
                counter = (step + 109) % 128;
            } else {
                result = new Object[4];
                int[] typeHolder = (int[]) (result[0] = new int[1]);
                int[] statusHolder = (int[]) (result[1] = new int[1]);
                int[] seedHolder = (int[]) (result[3] = new int[1]);
                typeHolder[0] = type;
                statusHolder[0] = type;
                result[2] = null;
                int inverted = ~type;
                int mixed = a_2.w(~(0xf67b9fbf | inverted) | ~(0xef95e7ef | type) | ~(0x19eeff76 | type), 920,
                        (0x9846040 | ~(0xe61187af | inverted)) * 920
                        + ((~(0xf67b9fbf | type) | ~(0x19eeff76 | inverted)) * 920 - 676354239), seed);
                int shifted = mixed ^ mixed << 13;
                int shiftedAgain = shifted ^ shifted >>> 17;
                seedHolder[0] = shiftedAgain ^ shiftedAgain << 5;
                counterAlt = (counter + 23) % 128;
            }
            // When a check has changed the status, the method returns at once and skips the
            // set-membership, API-level and query checks that follow.
            if (((int[]) result[1])[0] != type) {
                int step = counter + 45;
                counterAlt = step % 128;
                if (step % 2 == 0) {
                    int trap = 9 / 0;
                }
                return result;
            }
            Set entries;
            try {
                // Resolves a static no-argument method that returns a Set. Its name comes from
                // decodeName, called with strMaskBuf entries 19 and 29.
                Object method = MethodCache.lookup(-1124800655);
                if (method == null) {
                    char lookupKey = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 50193);
                    int lookupLength = TextUtils.indexOf("", "", 0) + 29;
                    int lookupOffset = 1804 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                    byte[] table = strMaskBuf;
                    byte first = (byte) table[19];
                    byte second = (byte) table[29];
                    Object[] name = new Object[1];
                    decodeName(first, (byte) 0, second, name);
                    method = MethodCache.resolve(lookupKey, lookupLength, lookupOffset, 686762134, false, (String) name[0], new Class[0]);
                }
                entries = (Set) ((Method) method).invoke(null, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Resolves a static field whose value is tested for membership in the set. A null name
            // list marks it as a field and not a method.
            Object entryField = MethodCache.lookup(1398921686);
            if (entryField == null) {
                char lookupKey = (char) (50193 - Color.blue(0));
                int lookupLength = TextUtils.indexOf("", '0') + 30;
                int lookupOffset = ImageFormat.getBitsPerPixel(0) + 1805;
                byte[] table = strMaskBuf;
                byte first = (byte) table[19];
                byte second = (byte) table[29];
                Object[] name = new Object[1];
                decodeName(first, (byte) 0, second, name);
                entryField = MethodCache.resolve(lookupKey, lookupLength, lookupOffset, -948300239, false, (String) name[0], null);
            }
            // Control reaches the API-level test below when either resolved field value is in the
            // set. If neither value is in the set, the break skips straight to the length test.
            checkEntries: {
                if (!entries.contains(((Field) entryField).get(null))) {
                    int step = counterAlt + 83;
                    counter = step % 128;
                    if (step % 2 != 0) {
                        Object otherField = MethodCache.lookup(2016321109);
                        if (otherField == null) {
                            char lookupKey = (char) (50193 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                            int lookupLength = 28 - TextUtils.lastIndexOf("", '0');
                            int lookupOffset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1804;
                            byte[] table = strMaskBuf;
                            byte first = (byte) table[9];
                            byte second = (byte) table[29];
                            Object[] name = new Object[1];
                            decodeName((byte) 0, first, second, name);
                            otherField = MethodCache.resolve(lookupKey, lookupLength, lookupOffset, -332049998, false, (String) name[0], null);
                        }
                        entries.contains(((Field) otherField).get(null));
                        throw null;
                    }
                    Object otherField = MethodCache.lookup(2016321109);
                    if (otherField == null) {
                        char lookupKey = (char) (KeyEvent.getDeadChar(0, 0) + 50193);
                        int lookupLength = 29 - View.resolveSizeAndState(0, 0, 0);
                        int lookupOffset = View.MeasureSpec.getMode(0) + 1804;
                        byte[] table = strMaskBuf;
                        byte first = (byte) table[9];
                        byte second = (byte) table[29];
                        Object[] name = new Object[1];
                        decodeName((byte) 0, first, second, name);
                        otherField = MethodCache.resolve(lookupKey, lookupLength, lookupOffset, -332049998, false, (String) name[0], null);
                    }
                    if (!entries.contains(((Field) otherField).get(null))) {
                        break checkEntries;
                    }
                }
                // On API level 30 with a set match, the method returns with the status unchanged
                // from type and only the seed mixed differently.
                if (Build.VERSION.SDK_INT == 30) {
                    counter = (counterAlt + 73) % 128;
                    Object[] versionResult = new Object[4];
                    int[] typeHolder = (int[]) (versionResult[0] = new int[1]);
                    int[] statusHolder = (int[]) (versionResult[1] = new int[1]);
                    int[] seedHolder = (int[]) (versionResult[3] = new int[1]);
                    typeHolder[0] = type;
                    statusHolder[0] = type;
                    versionResult[2] = null;
                    int mixed = a_2.w(~(~type | 0x394eb2ed) | 0x2fcad9d3, 168,
                            (~(type | 0x394eb2ed) | 0x6804912) * -168
                            + ((~(0x2fcad9d3 | type) | 0x1004222c) * 336 - 889364303), seed);
                    int shifted = mixed ^ mixed << 13;
                    int shiftedAgain = shifted ^ shifted >>> 17;
                    seedHolder[0] = shiftedAgain ^ shiftedAgain << 5;
                    return versionResult;
                }
            }
            // A clear 0x20 bit in length turns on the query check. For example, length 0x25 has
            // the bit set and goes straight to the default result.
            if ((length & 0x20) == 0) {
                int step = counter + 51;
                counterAlt = step % 128;
                // The parity of the counter step selects the API bound for the string query,
                // either 58 or 33. Higher levels use the long-valued query instead.
                int parity = step % 2;
                boolean matched;
                decided: {
                    notMatched: {
                        try {
                            if (parity == 0 ? Build.VERSION.SDK_INT <= 58 : Build.VERSION.SDK_INT <= 33) {
                                int queryOffset = TextUtils.indexOf("", "", 0, 0) + 126;
                                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                char queryKey = (char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                                int queryLength = 13 - KeyEvent.normalizeMetaState(0);
                                Object[] queryName = new Object[1];
                                // Decodes a query string that is passed to a reflectively resolved
                                // static String method. The result is compared against a second
                                // decoded string.
                                decodeString(queryOffset, queryKey, queryLength, queryName);
                                String query = ((String) queryName[0]).intern();
                                Object queried;
                                try {
                                    Object[] args = {query};
                                    Object method = MethodCache.lookup(-1929288720);
                                    if (method == null) {
                                        char lookupKey = (char) (-1 - android.os.Process.getGidForName(""));
                                        int lookupLength = 35 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                        int lookupOffset = 1168 - (ViewConfiguration.getLongPressTimeout() >> 16);
                                        byte first = (byte) (strMaskIndex & 0x5d);
                                        byte second = (byte) -strMaskBuf[11];
                                        Object[] methodName = new Object[1];
                                        decodeName(first, second, (byte) 0, methodName);
                                        method = MethodCache.resolve(lookupKey, lookupLength, lookupOffset, 421178391, false,
                                                (String) methodName[0], new Class[]{String.class});
                                    }
                                    queried = ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                float friction = ViewConfiguration.getScrollFriction();
                                int expectedOffset = 140 - (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1);
                                char expectedKey = (char) (TextUtils.getOffsetBefore("", 0) + 18188);
                                // The maximum fling velocity shifted right by 16 is zero for
                                // velocities under 65536, so the expected string is normally one
                                // character long.
                                int expectedLength = 1 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                Object[] expected = new Object[1];
                                decodeString(expectedOffset, expectedKey, expectedLength, expected);
                                // A null query result makes equals throw a NullPointerException.
                                // The catch below turns that into a non-match.
                                matched = queried.equals(((String) expected[0]).intern());
                                break decided;
                            }
                            long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int queryOffset = 99 - (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1);
                            char queryKey = (char) (16400 - (ViewConfiguration.getTapTimeout() >> 16));
                            int queryLength = ExpandableListView.getPackedPositionType(0L) + 28;
                            Object[] queryName = new Object[1];
                            // For higher API levels, a decoded query goes to a method that returns
                            // a long, and only the arithmetic below decides the match.
                            decodeString(queryOffset, queryKey, queryLength, queryName);
                            String query = ((String) queryName[0]).intern();
                            long reported;
                            try {
                                Object[] args = {query};
                                Object method = MethodCache.lookup(-461220247);
                                if (method == null) {
                                    long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                    char lookupKey = (char) (packedPosition < 0L ? -1
                                            : packedPosition == 0L ? 0 : 1);
                                    int lookupLength = View.resolveSize(0, 0) + 43;
                                    int lookupOffset = TextUtils.indexOf("", '0') + 616;
                                    byte[] table = strMaskBuf;
                                    byte first = (byte) -table[30];
                                    byte second = (byte) table[15];
                                    byte third = (byte) -table[10];
                                    Object[] methodName = new Object[1];
                                    decodeName(first, second, third, methodName);
                                    method = MethodCache.resolve(lookupKey, lookupLength, lookupOffset, 1889114510, false,
                                            (String) methodName[0], new Class[]{String.class});
                                }
                                reported = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            long constant = -1189959169;
                            long factor = -661;
                            long typeValue = type;
                            long allBits = -1;
                            long constantInverted = constant ^ allBits;
                            long reportedInverted = reported ^ allBits;
                            // Mixes the reported long with type and fixed constants using 64-bit
                            // arithmetic, so the high and low words both carry information for the
                            // test below.
                            long combined = 662 * ((constantInverted | reported) ^ allBits | (reportedInverted | constant) ^ allBits) + (-1324
                                    * ((constant | typeValue) ^ allBits | (typeValue | reported) ^ allBits)
                                    + (1324 * (typeValue ^ allBits | (constantInverted | reportedInverted) ^ allBits) + (factor * reported + factor * constant))) + -720616319;
                            int mask = ~(0xd39319b1 | type);
                            // Because & binds tighter than |, the test is (high word & mask A) |
                            // (low word & mask B), where both masks derive from type. Only an
                            // exact result of 1 counts as a match.
                            if (((int) (combined >> 32) & (mask | 0x821319b1) * 196 + ((0x51800000 | mask) * -196 + 621455910)
                                    | (int) combined & (0x20048001 | ~(~type | 0xf6def6ab)) * 449
                                    + ((~(0xf6def6ab | type) | 0x20048001) * 449 + 1469794943)) != 1) {
                                break notMatched;
                            }
                        } catch (Exception e) {
                            break notMatched;
                        }
                        // Only the long-valued path arrives here, and it arrives only when the
                        // masked test produced 1.
                        counterAlt = (counter + 97) % 128;
                        matched = true;
                        break decided;
                    }
                    // Reached from every break to notMatched, whether caused by a failed
                    // comparison or by an exception.
                    matched = false;
                }
                if (matched) {
                    Object[] matchedResult = new Object[4];
                    int[] typeHolder = (int[]) (matchedResult[0] = new int[1]);
                    int[] statusHolder = (int[]) (matchedResult[1] = new int[1]);
                    int[] seedHolder = (int[]) (matchedResult[3] = new int[1]);
                    typeHolder[0] = type;
                    // A match marks the status with xor 0xa; for example, type 8 yields status 2.
                    statusHolder[0] = type ^ 0xa;
                    matchedResult[2] = null;
                    int mixed = a_2.d(~(0xc8215a78 | type) | 0x8004868, 433,
                            (~(0x2e5acc6d | type) | 0xc8215a78) * -433 + (~(~type | 0xd9a57bfa) * 433 + 576330164), 16, seed);
                    int shifted = mixed ^ mixed << 13;
                    int shiftedAgain = shifted ^ shifted >>> 17;
                    seedHolder[0] = shiftedAgain ^ shiftedAgain << 5;
                    return matchedResult;
                }
            }
            // Reached when the 0x20 bit was set, when the set test matched on an API level other
            // than 30, or when the query did not match. The status stays equal to type.
            Object[] defaultResult = new Object[4];
            int[] typeHolder = (int[]) (defaultResult[0] = new int[1]);
            int[] statusHolder = (int[]) (defaultResult[1] = new int[1]);
            int[] seedHolder = (int[]) (defaultResult[3] = new int[1]);
            typeHolder[0] = type;
            statusHolder[0] = type;
            defaultResult[2] = null;
            int mixed = a_2.w(~(~type | 0xd4ece8cd) | 0x1484e04c, 420, ~(type | 0xd4ece8cd) * 420 - 1271804319, seed);
            int shifted = mixed ^ mixed << 13;
            int shiftedAgain = shifted ^ shifted >>> 17;
            seedHolder[0] = shiftedAgain ^ shiftedAgain << 5;
            return defaultResult;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Copies all entries of both objects into a new one; entries of the second win on equal keys.
    public static JSONObject mergeJson(JSONObject first, JSONObject second) throws JSONException {
        // The inputs are only read; all writes go to the fresh object, so neither argument is
        // modified. A null argument throws at its keys() call.
        JSONObject merged = new JSONObject();
        Iterator<String> firstKeys = first.keys();
        counterAlt = (counter + 121) % 128;
        while (firstKeys.hasNext()) {
            counterAlt = (counter + 103) % 128;
            String key = firstKeys.next();
            merged.put(key, first.get(key));
        }
        Iterator<String> secondKeys = second.keys();
        while (secondKeys.hasNext()) {
            counter = (counterAlt + 97) % 128;
            String key = secondKeys.next();
            merged.put(key, second.get(key));
        }
        return merged;
    }

    /**
     * Builds the same two-entry map shape as createJoseHeaders, but the second entry lists only
     * the plain JSON value.
     */
    public static Map<String, List<String>> createJsonHeaders() {
        Map<String, List<String>> headers = new LinkedHashMap<>();
        String[] plainTypes = new String[1];
        String[] parameterizedTypes = new String[1];
        MediaTypes.RequestType requestType = MediaTypes.RequestType.APPLICATION_JSON;
        parameterizedTypes[0] = requestType.withParameter(MediaParameters.DEFAULT).toHeaderValue();
        List parameterizedList = Arrays.asList(parameterizedTypes);
        int firstOffset = TextUtils.getCapsMode("", 0, 0);
        // getPackedPositionChild returns -1 for the group-type position 0, so the key is 45963.
        // Together with offset 0 and length 12, these are the same arguments the first name in
        // createJoseHeaders uses.
        char firstKey = (char) (45962 - ExpandableListView.getPackedPositionChild(0L));
        int firstLength = View.MeasureSpec.getMode(0) + 12;
        Object[] firstName = new Object[1];
        decodeString(firstOffset, firstKey, firstLength, firstName);
        headers.put(((String) firstName[0]).intern(), parameterizedList);
        plainTypes[0] = requestType.getValue();
        List plainList = Arrays.asList(plainTypes);
        int secondOffset = TextUtils.getTrimmedLength("") + 12;
        long threadTime = SystemClock.currentThreadTimeMillis();
        // Thread CPU time is never below 0, so the comparison with -1 yields 1 and the key becomes
        // 31477, the same key createJoseHeaders uses.
        char secondKey = (char) (31478 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1));
        float friction = ViewConfiguration.getScrollFriction();
        // A positive scroll friction gives length 6, matching the second name in
        // createJoseHeaders.
        int secondLength = 7 - (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1);
        Object[] secondName = new Object[1];
        decodeString(secondOffset, secondKey, secondLength, secondName);
        headers.put(((String) secondName[0]).intern(), plainList);
        counterAlt = (counter + 73) % 128;
        return headers;
    }

    // Builds a method name from the running sums of strStrSumBuf.
    private static String buildSegment(short strLen, short nameSize, byte typeFlag) {
        // The first byte is 110 minus typeFlag. Reading starts at table index strLen * 4 + 4, and
        // the output holds nameSize * 3 + 1 bytes.
        int value = 110 - typeFlag;
        int tableIndex = strLen * 4 + 4;
        int last = nameSize * 3;
        byte[] table = strStrSumBuf;
        byte[] bytes = new byte[last + 1];
        int position;
        // Without a table, the start value moves up by last and reading begins one entry later.
        if (table == null) {
            position = 0;
            value += last;
            tableIndex++;
        } else {
            position = 0;
        }
        while (true) {
            // Each byte is written before the end test, so the table is read exactly last times
            // and not read at all when nameSize is 0.
            bytes[position] = (byte) value;
            if (position == last) {
                // This String constructor puts each byte in the low half of a char with a high
                // byte of 0.
                return new String(bytes, 0);
            }
            position++;
            // Running sum: each next byte is the previous value plus the next table entry, and the
            // byte cast wraps it modulo 256.
            value += table[tableIndex];
            tableIndex++;
        }
    }

    // Builds a member name from strMaskBuf into output[0].
    private static void decodeName(byte sizeAdjust, short len, int offset, Object[] output) {
        byte[] table = strMaskBuf;
        // Starts at offset + 101 and reads from index len * 3 + 4. The output is 19 - sizeAdjust
        // bytes long, so a sizeAdjust above 19 makes the array size negative and throws.
        int value = offset + 101;
        int tableIndex = len * 3 + 4;
        byte[] bytes = new byte[19 - sizeAdjust];
        int last = 18 - sizeAdjust;
        int position;
        // Without a table, the start value is derived from last and the start index instead of
        // from offset.
        if (table == null) {
            int start = last + -tableIndex;
            tableIndex++;
            value = start - 9;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            if (position == last) {
                output[0] = new String(bytes, 0);
                return;
            }
            position++;
            byte delta = table[tableIndex];
            tableIndex++;
            // Each next byte is the previous one minus the table entry minus 9; for example, 101
            // with a delta of 2 becomes 90.
            value = value + -delta - 9;
        }
    }

    /**
     * Called from the static initializer. It sets strMaskBuf to an empty array and strMaskIndex to
     * 179.
     */
    public static void initDecodeTable() {
        strMaskBuf = new byte[0];
        strMaskIndex = 179;
    }

    /**
     * Called from the static initializer. It sets strStrSumBuf to an empty array and
     * strStrSumIndex to 122.
     */
    public static void initStringTable() {
        strStrSumBuf = new byte[0];
        strStrSumIndex = 122;
    }

    /**
     * The cast to the type parameter is unchecked and erased, so the original Throwable is thrown
     * unwrapped. The return type only lets callers write throw rethrow(e) so that the compiler
     * accepts it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
