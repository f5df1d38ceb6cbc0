package app.crypto.sect571;

import app.math.WordArithmetic;

import java.math.BigInteger;

/**
 * Arithmetic modulo P = 2^256 - 2^32 - 977 on 8-word values. Since 2^256 = 2^32 + 977 (mod P),
 * the words above the eighth fold back in as multiples of 2^32 + 977.
 */
public final class PrimeFieldOps {
    private static final long M = 0xFFFFFFFFL;
    private static final BigInteger PRIME = BigInteger.ONE.shiftLeft(256)
            .subtract(BigInteger.ONE.shiftLeft(32)).subtract(BigInteger.valueOf(977L));

    public static final int[] P = WordArithmetic.toWords(256, PRIME);
    /** P², the bound of a wide (16-word) product. */
    public static final int[] P_WIDE = WordArithmetic.toWords(512, PRIME.pow(2));
    /** 2^512 - P², added to a wide value to take P² off it modulo 2^512. */
    public static final int[] WIDE_ADJUST = WordArithmetic.toWords(320, BigInteger.ONE.shiftLeft(512).subtract(PRIME.pow(2)));

    private PrimeFieldOps() {
    }

    // z = xx mod P for a 16-word xx.
    public static void reduce(int[] xx, int[] z) {
        long c = 0;
        for (int i = 0; i < 8; i++) {
            // Low word, plus 977 times the high word, plus the high word one place up (its 2^32
            // part). The 2^32 part of xx[15] would land past z[7], so it joins the fold.
            c += (xx[i] & M) + (xx[i + 8] & M) * 977 + (i > 0 ? xx[i + 7] & M : 0);
            z[i] = (int) c;
            c >>>= 32;
        }
        fold(c + (xx[15] & M), z);
    }

    // z = (c·2^256 + z) mod P.
    public static void reduce32(int c, int[] z) {
        fold(c & M, z);
    }

    // z = x·y mod P, with tt (16 words) as the scratch product.
    public static void multiply(int[] x, int[] y, int[] z, int[] tt) {
        WordArithmetic.multiply(x, y, tt);
        reduce(tt, z);
    }

    // z = x - y mod P.
    public static void subtract(int[] x, int[] y, int[] z) {
        if (WordArithmetic.subtract(x, y, z) != 0) {
            // A borrow out means x < y, so P is added to make up for the wrap below zero.
            WordArithmetic.addTo(P, 8, z);
        }
    }

    /**
     * Returns -1 when x is zero and 0 otherwise, reading every word either way.
     */
    public static int zeroFlag(int[] x) {
        int d = 0;
        for (int word : x) {
            d |= word;
        }
        // d is 0 only when x is zero. (d >>> 1) | (d & 1) stays positive otherwise, even for d =
        // 0x80000000, so minus one is negative only for zero and >> 31 spreads that to -1.
        return (((d >>> 1) | (d & 1)) - 1) >> 31;
    }

    // z = (e·2^256 + z) mod P, folding e in as e·(2^32 + 977) until nothing carries out.
    private static void fold(long e, int[] z) {
        // Each round adds e·977 to word 0 and e·2^32 through word 1. The carry out of word 7
        // becomes the next e.
        while (e != 0) {
            long c = (z[0] & M) + e * 977;
            z[0] = (int) c;
            c = (c >>> 32) + (z[1] & M) + e;
            z[1] = (int) c;
            c >>>= 32;
            for (int i = 2; i < 8 && c != 0; i++) {
                c += z[i] & M;
                z[i] = (int) c;
                c >>>= 32;
            }
            e = c;
        }
        // z is below 2^256 here, which is less than 2P, so one subtraction brings it below P.
        if (WordArithmetic.isGreaterOrEqual(z, P)) {
            WordArithmetic.subtract(z, P, z);
        }
    }
}
