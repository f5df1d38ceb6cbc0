package ecmath;

import java.math.BigInteger;

/**
 * Word helpers of the fixed-point comb.
 */
public final class CombLookup {
    private CombLookup() {
    }

    /**
     * The low bits of a non-negative value as 32-bit words, least significant word first; throws
     * when the value needs more than bits bits.
     */
    public static int[] toWords(int bits, BigInteger value) {
        if (value.signum() < 0 || value.bitLength() > bits) {
            throw new IllegalArgumentException();
        }
        int[] words = new int[(bits + 31) >> 5];
        for (int i = 0; i < words.length; i++) {
            words[i] = value.shiftRight(i << 5).intValue();
        }
        return words;
    }
}
