/*
 * Holds an error result, made of an app id, a reference number, a header map and a byte payload,
 * that is assembled by the nested Builder. Every Builder setter routes through one static dispatch
 * method, and that method picks the operation from its two int arguments. Static state is shared
 * by all methods: key byte arrays set by initKeyA and initKeyC during class initialization, and
 * counters stateA to stateD that methods advance modulo 128. decodeInto rebuilds a string from
 * packed int words with a sixteen-round block step whose keys and round mixing come from
 * reflectively loaded methods, while decodeName and decodeLiteral build strings from the key byte
 * arrays by running subtraction. invokeReflective uses these decoders to reach a Set through a
 * reflectively named static getter and call a three-character Set method on it.
 */
package atd.c;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.concurrent.futures.a_2;

import atd.cipher.CipherState;
import atd.reflect.MethodCache;
import atd.registry.Registry;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChallengeResultError {
    /**
     * Source bytes for decodeLiteral; invokeReflective reads index 36 as its seed and count, so
     * the array needs at least 37 entries there.
     */
    private static byte[] keyBytesA = null;
    private static int keyIndexB;
    /**
     * Source bytes for decodeName; its length also serves as the seed byte when the key-resolving
     * method is loaded.
     */
    private static byte[] keyBytesC;
    private static int keyMarker;
    /**
     * stateA to stateD are counters that each update reduces with % 128, keeping them in 0..127
     * because the added constants are positive.
     */
    private static int stateA;
    private static int stateB;
    private static int stateC;
    private static int stateD;
    /**
     * Key words that decodeInto passes one by one through a reflectively loaded int-to-int method
     * before using them as round keys.
     */
    private static int[] keyWords;
    private final int appId;
    private final String referenceNumber;
    private final Map<String, List<String>> headers;
    private final byte[] payload;

    static {
        // The static initializer runs after the keyBytesA field initializer, in textual order, so
        // each reset here precedes its init call: keyBytesC is set to null and then replaced by
        // initKeyC, and keyIndexB is set to 0 and then becomes 177 in initKeyA.
        keyIndexB = 0;
        keyBytesC = null;
        initKeyC();
        stateA = 0;
        stateB = 1;
        initKeyA();
        stateC = 0;
        stateD = 1;
        keyWords = new int[]{};
    }

    /**
     * Takes the builder's references as they are; the header map is shared with the builder, while
     * the payload is already a private copy made in setData.
     */
    public ChallengeResultError(Builder builder) {
        this.appId = builder.appId;
        this.referenceNumber = builder.referenceNumber;
        this.headers = builder.headers;
        this.payload = builder.data;
    }

    // Decodes a string from packed words, two characters per word, using the round keys.
    private static void decodeInto(int[] encoded, int length, Object[] out) {
        // Wrapped so that any checked throwable from reflection leaves through sneakyThrow without
        // a throws clause.
        try {
            CipherState state = new CipherState();
            char[] block = new char[4];
            // Each int word carries two 16-bit chars, so two words fill four chars; only the first
            // length chars are returned.
            char[] decoded = new char[encoded.length * 2];
            int[] keys = ChallengeResultError.keyWords;
            Throwable failure;
            // Any failed reflective call breaks out of this block to the shared unwrap code at the
            // end, which rethrows the wrapped cause when one exists.
            decode: {
                if (keys != null) {
                    stateA = (stateB + 85) % 128;
                    int keyCount = keys.length;
                    int[] resolved = new int[keyCount];
                    for (int index = 0; index < keyCount; index++) {
                        int key = keys[index];
                        int value;
                        try {
                            Object[] arguments = {key};
                            // Resolves one key through a cached int-to-int method; on a cache
                            // miss, MethodCache.load builds the method from a kind, a name length,
                            // an offset and a name from decodeName, with the three numbers derived
                            // from platform calls.
                            Object method = MethodCache.lookup(1032762726);
                            if (method == null) {
                                char kind = (char) (-1 - android.os.Process.getGidForName(""));
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                int nameLength = 19 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                int offset = 2106
                                        - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                                byte seed = (byte) -1;
                                method = MethodCache.load(kind, nameLength, offset, -1449821567, false,
                                        decodeName(seed, (byte) (seed + 1), (byte) keyBytesC.length), new Class[]{int.class});
                            }
                            value = (Integer) ((Method) method).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        resolved[index] = value;
                    }
                    keys = resolved;
                }
                // Only the length of the first resolved array is used: roundKeys is sized from it,
                // and its contents come from the second resolution of keyWords below.
                int keyCount = keys.length;
                int[] roundKeys = new int[keyCount];
                int[] sourceKeys = ChallengeResultError.keyWords;
                if (sourceKeys != null) {
                    int counter = stateB;
                    stateA = (counter + 69) % 128;
                    int sourceCount = sourceKeys.length;
                    int[] resolved = new int[sourceCount];
                    stateA = (counter + 95) % 128;
                    int index = 0;
                    while (index < sourceCount) {
                        int branch = stateA + 63;
                        stateB = branch % 128;
                        if (branch % 2 == 0) {
                            int key = sourceKeys[index];
                            int value;
                            try {
                                Object[] arguments = {key};
                                Object method = MethodCache.lookup(1032762726);
                                if (method == null) {
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    char kind = (char) ((packedPositionForChild < 0L ? -1
                                            : packedPositionForChild == 0L ? 0 : 1) + 1);
                                    int nameLength = 19 - (ViewConfiguration.getEdgeSlop() >> 16);
                                    int offset = ImageFormat.getBitsPerPixel(0) + 2106;
                                    byte seed = (byte) -1;
                                    method = MethodCache.load(kind, nameLength, offset, -1449821567, false,
                                            decodeName(seed, (byte) (seed + 1), (byte) keyBytesC.length), new Class[]{int.class});
                                }
                                value = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            resolved[index] = value;
                        } else {
                            // This branch resolves the current key and is the one that moves index
                            // forward.
                            int key = sourceKeys[index];
                            int value;
                            try {
                                Object[] arguments = {key};
                                Object method = MethodCache.lookup(1032762726);
                                if (method == null) {
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    char kind = (char) ((elapsedRealtimeNanos < 0L ? -1
                                            : elapsedRealtimeNanos == 0L ? 0 : 1) - 1);
                                    int nameLength = Color.red(0) + 19;
                                    int offset = TextUtils.indexOf("", "") + 2105;
                                    byte seed = (byte) -1;
                                    method = MethodCache.load(kind, nameLength, offset, -1449821567, false,
                                            decodeName(seed, (byte) (seed + 1), (byte) keyBytesC.length), new Class[]{int.class});
                                }
                                value = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            resolved[index] = value;
                            index++;
                        }
                    }
                    stateA = (stateB + 41) % 128;
                    sourceKeys = resolved;
                }
                // Both arrays derive from keyWords and share its length, so the copy fills
                // roundKeys completely.
                System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
                state.index = 0;
                stateB = (stateA + 109) % 128;
                // Each pass decodes one block of two words at state.index and state.index + 1, so
                // encoded needs an even length; nothing here advances state.index, which is left
                // to the method invoked after the block.
                blocks: while (true) {
                    int position = state.index;
                    if (position < encoded.length) {
                        int word = encoded[position];
                        // The high 16 bits of the word become the first char and the low 16 bits
                        // the second; for example, 0x00410042 gives 0x41 and 0x42.
                        char first = block[0] = (char) (word >> 16);
                        char second = block[1] = (char) word;
                        char third = block[2] = (char) (encoded[position + 1] >> 16);
                        position++;
                        char fourth = block[3] = (char) encoded[position];
                        // Rebuilds each 32-bit half from its two chars; because a char is
                        // unsigned, (first << 16) + second restores the word's bits exactly.
                        state.left = (first << 16) + second;
                        state.right = (third << 16) + fourth;
                        // A matching call follows the block, so roundKeys is rearranged before the
                        // rounds and again after them. Rounds read indices 0..15 and the final
                        // step reads 16 and 17, so at least eighteen keys are needed.
                        CipherState.reverseKeys(roundKeys);
                        for (int round = 0; round < 16; round++) {
                            // Each round XORs the left half with its key and passes it through
                            // roundFunction; the reflective call then turns that value and the
                            // state into the new right half, and the old right half moves to the
                            // left.
                            int mixed = CipherState.roundFunction(state.left ^= roundKeys[round]);
                            int value;
                            try {
                                Object[] arguments = new Object[4];
                                arguments[3] = state;
                                arguments[2] = state;
                                arguments[1] = mixed;
                                arguments[0] = state;
                                Object method = MethodCache.lookup(-1748636471);
                                if (method == null) {
                                    char kind = (char) (48760 - View.getDefaultSize(0, 0));
                                    int nameLength = 29 - TextUtils.lastIndexOf("", '0', 0);
                                    int offset = TextUtils.lastIndexOf("", '0', 0, 0) + 2185;
                                    byte seed = (byte) -1;
                                    byte next = (byte) (seed + 1);
                                    method = MethodCache.load(kind, nameLength, offset, 64889646, false,
                                            decodeName(seed, next, (byte) (next + 1)),
                                            new Class[]{Object.class, int.class, Object.class, Object.class});
                                }
                                value = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break blocks;
                            }
                            state.left = state.right;
                            state.right = value;
                        }
                        // After sixteen rounds the halves are swapped back and whitened: with left
                        // L and right R, the new left is R ^ roundKeys[17] and the new right is L
                        // ^ roundKeys[16].
                        int left = state.left;
                        int swapped = state.left = state.right;
                        state.right = left;
                        int right = left ^ roundKeys[16];
                        state.right = right;
                        int newLeft = swapped ^ roundKeys[17];
                        state.left = newLeft;
                        block[0] = (char) (newLeft >>> 16);
                        block[1] = (char) newLeft;
                        block[2] = (char) (right >>> 16);
                        block[3] = (char) right;
                        CipherState.reverseKeys(roundKeys);
                        // Block index b writes chars 2b to 2b + 3, so block 0 fills chars 0..3 and
                        // block 2 fills chars 4..7.
                        int blockIndex = state.index;
                        decoded[blockIndex * 2] = block[0];
                        decoded[blockIndex * 2 + 1] = block[1];
                        decoded[blockIndex * 2 + 2] = block[2];
                        decoded[blockIndex * 2 + 3] = block[3];
                        try {
                            Object[] arguments = new Object[2];
                            arguments[1] = state;
                            arguments[0] = state;
                            Object method = MethodCache.lookup(-735225165);
                            if (method == null) {
                                char kind = (char) (32861 - Color.blue(0));
                                int nameLength = 28 - TextUtils.getOffsetAfter("", 0);
                                int offset = TextUtils.indexOf("", "", 0, 0) + 2271;
                                byte seed = (byte) -1;
                                byte next = (byte) (seed + 1);
                                method = MethodCache.load(kind, nameLength, offset, 1077318996, false,
                                        decodeName(seed, next, (byte) next), new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, arguments);
                            continue;
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                    }
                    // Trims the result to length; for example, two words produce four chars, and
                    // invokeReflective keeps three of them.
                    out[0] = new String(decoded, 0, length);
                    return;
                }
            }
            // Reflective calls wrap the callee's exception, so the cause is rethrown when one
            // exists, and otherwise the failure itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Decodes a class name and a method name from keyBytesA, calls that static no-argument method
     * to get a Set, then calls a Set method named by decodeInto on it with the value of Registry's
     * getSDKTransactionID field.
     */
    public static void invokeReflective(long first, long second) {
        try {
            byte[] literals = keyBytesA;
            // The same byte seeds the decoder, and seed - 1 and its negation follow as the offset
            // and the length factor.
            byte seed = (byte) literals[36];
            byte count = (byte) (seed - 1);
            Object[] decoded = new Object[1];
            decodeLiteral(seed, count, (byte) -count, decoded);
            a_2.v(null, (String) decoded[0], "getSDKReferenceNumber");
            stateC = (stateD + 7) % 128;
            Throwable failure;
            lookup: {
                Object set;
                try {
                    byte classSeed = (byte) literals[36];
                    byte classCount = (byte) (classSeed - 1);
                    Object[] className = new Object[1];
                    decodeLiteral(classSeed, classCount, (byte) -classCount, className);
                    Class<?> holder = Class.forName((String) className[0]);
                    // After static initialization keyIndexB is 177, so this seed is 177 & 7 = 1.
                    byte methodSeed = (byte) (keyIndexB & 7);
                    byte methodCount = (byte) literals[36];
                    Object[] methodName = new Object[1];
                    decodeLiteral(methodSeed, (byte) 36, methodCount, methodName);
                    // A null parameter-type array selects the no-argument overload, and
                    // invoke(null, null) calls it as a static method.
                    Method getter = holder.getMethod((String) methodName[0], null);
                    getter.setAccessible(true);
                    set = getter.invoke(null, null);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break lookup;
                }
                // Reads a static field of Registry by name; the field's value is the argument for
                // the Set method.
                Object marker = Registry.class.getField("getSDKTransactionID").get(null);
                try {
                    Object[] arguments = {marker};
                    int[] encoded = {106134087, -2112071719};
                    // Color.green(0) is 0, so three chars of the decoded block are kept as the
                    // method name.
                    int nameLength = 3 - Color.green(0);
                    Object[] decodedName = new Object[1];
                    decodeInto(encoded, nameLength, decodedName);
                    String name = ((String) decodedName[0]).intern();
                    Class[] types = {Object.class};
                    // The method is looked up on the Set interface, so invoking it reaches the
                    // runtime object's own implementation; the Boolean result is not used
                    // afterwards.
                    Method method = Set.class.getMethod(name, types);
                    method.setAccessible(true);
                    Boolean result = (Boolean) method.invoke(set, arguments);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break lookup;
                }
                stateC = (stateD + 33) % 128;
                return;
            }
            // Unwraps the cause of a failed reflective call, as in decodeInto.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns the builder's map itself, not a copy, and also advances the shared counters stateD
     * and stateC.
     */
    public final Map<String, List<String>> getHeaders() {
        int counter = stateD = (stateC + 5) % 128;
        Map<String, List<String>> headers = this.headers;
        int next = counter + 93;
        stateC = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return headers;
    }

    /**
     * A null payload yields null; otherwise the caller gets a fresh array, so writes to it never
     * reach this object's payload.
     */
    public final byte[] getPayloadCopy() {
        int counter = stateC + 29;
        stateD = counter % 128;
        if (counter % 2 == 0) {
            byte[] payload = this.payload;
            int unused = 9 / 0;
            if (payload == null) {
                return null;
            }
        } else if (this.payload == null) {
            return null;
        }
        byte[] payload = this.payload;
        byte[] copy = Arrays.copyOf(payload, payload.length);
        stateC = (stateD + 85) % 128;
        return copy;
    }

    /**
     * Builds count * 3 + 1 bytes: the first byte is 106 - seed, and each later byte subtracts the
     * next source byte, starting at source[offset + 5]. For example, count 1 gives four bytes
     * drawn from source[offset + 5] to source[offset + 7].
     */
    private static String decodeName(byte offset, short count, int seed) {
        byte[] source = keyBytesC;
        int value = 106 - seed;
        int position = offset + 4;
        int last = count * 3;
        byte[] result = new byte[last + 1];
        int index = -1;
        if (source == null) {
            value = position + -last;
        }
        while (true) {
            position++;
            index++;
            result[index] = (byte) value;
            if (index == last) {
                // The hibyte-0 String constructor maps each byte to the char holding its unsigned
                // value.
                return new String(result, 0);
            }
            value += -source[position];
        }
    }

    /**
     * Builds count * 7 + 31 bytes: the first byte is 97 - seed * 32, and each later byte subtracts
     * the next source byte plus 8, starting at source[offset + 5]. For example, count 2 yields 45
     * bytes with last index 44.
     */
    private static void decodeLiteral(int seed, int offset, int count, Object[] out) {
        int position = offset + 4;
        byte[] source = keyBytesA;
        int scaled = count * 7;
        int value = 97 - seed * 32;
        byte[] result = new byte[scaled + 31];
        int last = scaled + 30;
        int index;
        if (source == null) {
            value = last + -value - 8;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            position++;
            result[index] = (byte) value;
            int next = index + 1;
            if (index == last) {
                out[0] = new String(result, 0);
                return;
            }
            value = value + -source[position] - 8;
            index = next;
        }
    }

    /**
     * Sets the bytes decodeLiteral reads and the keyIndexB value invokeReflective masks for its
     * method seed.
     */
    public static void initKeyA() {
        keyBytesA = new byte[]{};
        keyIndexB = 177;
    }

    /**
     * Sets the bytes decodeName reads; their length also becomes the seed when methods are loaded
     * in decodeInto.
     */
    public static void initKeyC() {
        keyBytesC = new byte[]{};
        keyMarker = 174;
    }

    /**
     * The cast to T is erased at runtime, so a checked throwable leaves without being declared;
     * the RuntimeException return type only lets callers write throw, and the method never
     * returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Collects the fields the ChallengeResultError constructor copies; every public method sends
     * its arguments through dispatch, with the builder at index 0.
     */
    public static final class Builder {
        /**
         * mixState and mixCounter are builder-wide counters, reduced modulo 128, that every
         * operation advances.
         */
        private static int mixState = 1;
        private static int mixCounter;
        Map<String, List<String>> headers;
        byte[] data;
        int appId;
        String referenceNumber;

        private static Object setHeaders(Object[] arguments) {
            Builder builder = (Builder) arguments[0];
            Map map = (Map) arguments[1];
            int state = mixState;
            // ((s | 1) << 1) - (s ^ 1) equals s + 1, so the counter becomes (mixState + 1) % 128;
            // for example, 1 becomes 2.
            int counter = (((state | 1) << 1) - (state ^ 1)) % 128;
            mixCounter = counter;
            // Stores the caller's map reference without copying it.
            builder.headers = map;
            int low = counter & 0x45;
            // The double negation cancels, and low + high equals counter + 0x45, so mixState
            // becomes (counter + 69) % 128.
            int high = -(-(counter ^ 0x45 | low));
            int sum = (low ^ high) + ((low & high) << 1);
            mixState = sum % 128;
            if (sum % 2 == 0) {
                throw null;
            }
            return builder;
        }

        // Selects the builder operation from the three key arguments.
        public static Object dispatch(Object[] arguments, int first, int second, int hash) {
            // The bitwise terms reduce to first + second: they form 752 * (first + second) - 751 *
            // (first + second), so hash never affects the choice. Sum 1 selects setData, 2 builds,
            // 3 sets the reference number, 4 sets the app id, and any other sum sets the headers.
            int notFirst = ~first;
            int notSecond = ~second;
            int mixed = second | notFirst;
            int selector = (~(first | notSecond) | ~mixed) * 752
                    + (~(hash | mixed) * -1504 + ((~(notFirst | notSecond) | ~(notFirst | hash)) * 1504 + (second * -751 + first * -751)));
            Object result;
            if (selector != 1) {
                if (selector != 2) {
                    result = selector != 3 ? selector != 4 ? setHeaders(arguments) : setAppId(arguments)
                            : setReferenceNumber(arguments);
                } else {
                    Builder builder = (Builder) arguments[0];
                    ChallengeResultError error = new ChallengeResultError(builder);
                    int state = mixState;
                    int low = state & 0x37;
                    mixCounter = a_2.x(low, ~(state ^ 0x37 | low), 1, 128);
                    result = error;
                }
            } else {
                result = setData(arguments);
            }
            return result;
        }

        private static Object setAppId(Object[] arguments) {
            Builder builder = (Builder) arguments[0];
            int value = ((Number) arguments[1]).intValue();
            int state = mixState;
            // ((s | 63) << 1) - (s ^ 63) is s + 63; the sum below is s + 81 and overwrites it, so
            // from state 1 mixCounter ends at 82.
            mixCounter = (((state | 0x3f) << 1) - (state ^ 0x3f)) % 128;
            builder.appId = value;
            int low = state & 0x51;
            int high = state | 0x51;
            int sum = (low ^ high) + ((low & high) << 1);
            mixCounter = sum % 128;
            if (sum % 2 != 0) {
                int unused = 61 / 0;
            }
            return builder;
        }

        private static Object setData(Object[] arguments) {
            Builder builder = (Builder) arguments[0];
            byte[] bytes = (byte[]) arguments[1];
            int counter = mixCounter;
            // (c & 0x27) - ~(c | 0x27) - 1 equals c + 39, so a mixCounter of 0 gives mixState 39.
            int sum = (counter & 0x27) - ~(counter | 0x27) - 1;
            int next = sum % 128;
            mixState = next;
            if (sum % 2 == 0) {
                throw null;
            }
            byte[] copy;
            if (bytes != null) {
                // The builder keeps its own copy, so later writes to the caller's array do not
                // reach the built object.
                copy = Arrays.copyOf(bytes, bytes.length);
                int state = mixState;
                // xor + carry forms state + 17 from its bit parts; the null branch below adds 101
                // in the same way.
                int xor = state & ~0x11 | ~state & 0x11;
                int carry = -(-((state & 0x11) << 1));
                mixCounter = ((xor ^ carry) + ((carry & xor) << 1)) % 128;
            } else {
                int low = next & 0x65;
                mixCounter = (low + (next ^ 0x65 | low)) % 128;
                copy = null;
            }
            builder.data = copy;
            int state = mixState;
            // The sum below equals state + 77, taken modulo 128.
            int xor = state & ~0x4d | ~state & 0x4d;
            int carry = (state & 0x4d) << 1;
            int total = (xor & carry) + (carry | xor);
            mixCounter = total % 128;
            if (total % 2 != 0) {
                throw null;
            }
            return builder;
        }

        private static Object setReferenceNumber(Object[] arguments) {
            Builder builder = (Builder) arguments[0];
            String value = (String) arguments[1];
            // The reference number is stored on both branches; only the counter parity decides
            // what follows.
            int counter = mixState + 27;
            mixCounter = counter % 128;
            if (counter % 2 != 0) {
                builder.referenceNumber = value;
                throw null;
            }
            builder.referenceNumber = value;
            return builder;
        }

        /**
         * The two constants sum to 0, so dispatch picks setHeaders.
         */
        public final Builder withHeaders(Map<String, List<String>> map) {
            return (Builder) dispatch(new Object[]{this, map}, 977808296, -977808296,
                    System.identityHashCode(this));
        }

        /**
         * The constants sum to 3, so dispatch calls setReferenceNumber.
         */
        public final Builder withReferenceNumber(String value) {
            return (Builder) dispatch(new Object[]{this, value}, -1351860937, 1351860940,
                    System.identityHashCode(this));
        }

        /**
         * The constants sum to 2, so dispatch constructs ChallengeResultError from this builder.
         */
        public final ChallengeResultError build() {
            return (ChallengeResultError) dispatch(new Object[]{this}, -1085815754, 1085815756,
                    System.identityHashCode(this));
        }

        /**
         * The constants sum to 4, which selects setAppId; value is passed as the hash argument but
         * takes no part in the choice.
         */
        public final Builder withAppId(int value) {
            return (Builder) dispatch(new Object[]{this, value}, -598649938, 598649942, value);
        }

        /**
         * The constants sum to 1, so dispatch calls setData, which copies a non-null array.
         */
        public final Builder withData(byte[] value) {
            return (Builder) dispatch(new Object[]{this, value}, -1106527958, 1106527959,
                    System.identityHashCode(this));
        }
    }
}
