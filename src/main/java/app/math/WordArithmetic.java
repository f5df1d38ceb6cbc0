package app.math;

import app.ec.CurvePoint;

import java.math.BigInteger;

/**
 * Word arithmetic on little-endian arrays of 32-bit words (word 0 is the least significant),
 * with unsigned carries returned as ints. An instance is a table of curve points read by index.
 */
public abstract class WordArithmetic {
    private static final long M = 0xFFFFFFFFL;

    /**
     * The argument is not used by the point tables.
     */
    protected WordArithmetic(int variant) {
    }

    public abstract CurvePoint lookup(int index);

    public abstract int getCount();

    public static boolean isZero(int[] x) {
        for (int word : x) {
            if (word != 0) return false;
        }
        return true;
    }

    public static boolean isOne(int[] x) {
        if (x[0] != 1) return false;
        for (int i = 1; i < x.length; i++) {
            if (x[i] != 0) return false;
        }
        return true;
    }

    /**
     * Returns x as a fixed-width array of (bits + 31) / 32 words.
     */
    public static int[] toWords(int bits, BigInteger x) {
        if (x.signum() < 0 || x.bitLength() > bits) throw new IllegalArgumentException();
        int[] z = new int[(bits + 31) >>> 5];
        for (int i = 0; i < z.length; i++) {
            z[i] = x.shiftRight(i << 5).intValue();
        }
        return z;
    }

    /**
     * Returns the inverse of an odd d modulo 2^32.
     */
    public static int inverse(int d) {
        if ((d & 1) == 0) throw new IllegalArgumentException("'d' must be odd");
        // d·d = 1 mod 8, and each Newton step doubles the number of correct low bits.
        int x = d;
        for (int i = 0; i < 4; i++) {
            x *= 2 - d * x;
        }
        return x;
    }

    // zz (2n words) = x·y, where n is the length of x.
    public static void multiply(int[] x, int[] y, int[] zz) {
        int n = x.length;
        java.util.Arrays.fill(zz, 0, n << 1, 0);
        multiplyAddTo(x, y, zz);
    }

    public static void square(int[] x, int[] zz) {
        multiply(x, x, zz);
    }

    // zz (2n words) += x·y; returns the carry out of the top word.
    public static int multiplyAddTo(int[] x, int[] y, int[] zz) {
        int n = x.length;
        long zc = 0;
        for (int i = 0; i < n; i++) {
            long xi = x[i] & M;
            long c = 0;
            for (int j = 0; j < n; j++) {
                // At most (2^32 - 1)^2 + 2·(2^32 - 1), which still fits 64 unsigned bits.
                c += xi * (y[j] & M) + (zz[i + j] & M);
                zz[i + j] = (int) c;
                c >>>= 32;
            }
            zc += c + (zz[i + n] & M);
            zz[i + n] = (int) zc;
            zc >>>= 32;
        }
        return (int) zc;
    }

    // z = x - y over the length of z; returns the borrow, 0 or -1.
    public static int subtract(int[] x, int[] y, int[] z) {
        long c = 0;
        for (int i = 0; i < z.length; i++) {
            c += (x[i] & M) - (y[i] & M);
            z[i] = (int) c;
            c >>= 32;
        }
        return (int) c;
    }

    // z += x + y over the length of z; returns the carry, 0 to 2.
    public static int addBothTo(int[] x, int[] y, int[] z) {
        long c = 0;
        for (int i = 0; i < z.length; i++) {
            c += (x[i] & M) + (y[i] & M) + (z[i] & M);
            z[i] = (int) c;
            c >>>= 32;
        }
        return (int) c;
    }

    // z += x over len words; returns the carry.
    public static int addTo(int[] x, int len, int[] z) {
        long c = 0;
        for (int i = 0; i < len; i++) {
            c += (x[i] & M) + (z[i] & M);
            z[i] = (int) c;
            c >>>= 32;
        }
        return (int) c;
    }

    /**
     * Adds the 33-bit value 2^32 + x to the len words of z; returns the carry.
     */
    public static int addWordTo(int len, int x, int[] z) {
        long c = (z[0] & M) + (x & M);
        z[0] = (int) c;
        c = (c >>> 32) + (z[1] & M) + 1;
        z[1] = (int) c;
        c >>>= 32;
        return c == 0 ? 0 : incrementAt(len, 2, z);
    }

    // Adds one to z at word pos, carrying up to word len; returns the carry out.
    public static int incrementAt(int len, int pos, int[] z) {
        for (int i = pos; i < len; i++) {
            if (++z[i] != 0) return 0;
        }
        return 1;
    }

    public static boolean isGreaterOrEqual(int[] x, int[] y) {
        return isGreaterOrEqualWide(x, y.length, y);
    }

    // Compares the low len words of x and y as unsigned numbers.
    public static boolean isGreaterOrEqualWide(int[] x, int len, int[] y) {
        for (int i = len - 1; i >= 0; i--) {
            int xi = x[i] ^ Integer.MIN_VALUE;
            int yi = y[i] ^ Integer.MIN_VALUE;
            if (xi < yi) return false;
            if (xi > yi) return true;
        }
        return true;
    }

    // z = z·4 over len words; returns the two bits shifted out.
    public static int shiftLeftInPlace(int len, int[] z) {
        return shiftLeft(len, z, 2, 0, z);
    }

    // z = x·8 over len words; returns the three bits shifted out.
    public static int shiftLeftInto(int[] x, int len, int[] z) {
        return shiftLeft(len, x, 3, 0, z);
    }

    // z = x·2 over len words, with the top bit of c shifted in; returns the bit shifted out.
    public static int shiftLeftWithCarry(int len, int c, int[] x, int[] z) {
        return shiftLeft(len, x, 1, c, z);
    }

    private static int shiftLeft(int len, int[] x, int bits, int c, int[] z) {
        for (int i = 0; i < len; i++) {
            int next = x[i];
            z[i] = (next << bits) | (c >>> (32 - bits));
            c = next;
        }
        return c >>> (32 - bits);
    }

    // Copies the words of x into z from offset on.
    public static void copyInto(int offset, long[] x, long[] z) {
        System.arraycopy(x, 0, z, offset, x.length);
    }

    /**
     * Returns 2^-n mod r for an odd r, where r32 is (-r)^-1 mod 2^32: each Montgomery
     * step adds the multiple of r that clears the low bits, then drops up to 32 of them.
     */
    public static int inversePowerOfTwo(int r, int r32, int n) {
        long p = 1;
        for (int k = n; k > 0; ) {
            int bits = Math.min(k, 32);
            long m = (p * r32) & ((1L << bits) - 1);
            p = (p + m * r) >>> bits;
            k -= bits;
        }
        return (int) (p >= r ? p - r : p);
    }
}
