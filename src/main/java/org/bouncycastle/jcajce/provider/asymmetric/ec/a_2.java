package org.bouncycastle.jcajce.provider.asymmetric.ec;

public final class a_2 {

    // crypto/bike: BikeParameters' half-power table.
    /**
     * Returns 2^-n mod r for an odd r, where r32 is (-r)^-1 mod 2^32: each Montgomery
     * step adds the multiple of r that clears the low bits, then drops up to 32 of them.
     */
    public static int j(int r, int r32, int n) {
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
