/*
 * Compares two objects for equality. The same reference, including two nulls, counts as equal, and
 * a null first argument with a different second counts as unequal. Otherwise the result comes from
 * first.equals(second). areEqual boxes the pair and routes it through invoke to compare, which
 * also updates the static counter and state modulo 128.
 */
package atd.util;

public final class SafeEquals {
    private static int counter = 1;

    private static int state;

    public static boolean areEqual(Object a, Object b) {
        // invoke reads only the array, so the two id values and the timestamp do not affect the
        // result.
        return ((Boolean) invoke(new Object[]{a, b}, 1716035001, -1716035001, (int) System.currentTimeMillis())).booleanValue();
    }

    private static Object compare(Object[] args) {
        Object first = args[0];
        Object second = args[1];
        int current = counter;
        int low = current & 0x67;
        int high = current | 0x67;
        // (low ^ high) + ((low & high) << 1) equals counter + 0x67. For a counter of 1, state
        // becomes 104.
        state = ((low ^ high) + ((low & high) << 1)) % 128;
        if (first != second) {
            int masked = current & 0xb;
            state = (((current ^ 0xb | masked) << 1) - (~masked & (current | 0xb))) % 128;
            if (first != null) {
                // next is counter + 0x5d, computed through the same xor-plus-carry form.
                int next = (current ^ 0x5d) + ((current & 0x5d) << 1);
                state = next % 128;
                if (next % 2 != 0) {
                    first.equals(second);
                    throw null;
                }
                if (first.equals(second)) {
                    int currentState = state;
                    // counter becomes state + 0x41 modulo 128, with the same addition pattern.
                    counter = ((currentState ^ 0x41) + ((currentState & 0x41) << 1)) % 128;
                    return Boolean.TRUE;
                }
            }
            int latest = counter;
            int latestMasked = latest & 0xd;
            state = androidx.concurrent.futures.a_2.x((latest ^ 0xd | latestMasked) << 1,
                    ~-((latest | 0xd) & ~latestMasked), 1, 128);
            return Boolean.FALSE;
        }
        int currentState = state;
        counter = ((currentState ^ 0x41) + ((currentState & 0x41) << 1)) % 128;
        return Boolean.TRUE;
    }

    public static Object invoke(Object[] args, int id, int negatedId, int timestamp) {
        return compare(args);
    }
}
