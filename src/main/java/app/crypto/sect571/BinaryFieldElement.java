package app.crypto.sect571;

import app.ec.FieldElement;

import java.math.BigInteger;

/**
 * An element of GF(2^571) reduced by x^571 + x^10 + x^5 + x^2 + 1, as 9 longs with bit i of the
 * polynomial at bit i % 64 of word i / 64.
 */
public final class BinaryFieldElement extends FieldElement {
    private static final int[] REDUCTION_TERMS = {0, 2, 5, 10};

    public final long[] values;

    public BinaryFieldElement(BigInteger value) {
        // At most 571 bits, so the value fits the 9 words (576 bits) and the top 5 bits of word 8
        // stay zero.
        if (value == null || value.signum() < 0 || value.bitLength() > 571) {
            throw new IllegalArgumentException("value invalid for a GF(2^571) element");
        }
        this.values = new long[9];
        for (int i = 0; i < 9; i++) {
            // longValue keeps the low 64 bits of value >> 64i, which is word i.
            this.values[i] = value.shiftRight(i << 6).longValue();
        }
    }

    public BinaryFieldElement(long[] values) {
        // Keeps this array itself, not a copy, so the caller must not change it later. At least 9
        // words are read.
        this.values = values;
    }

    // Every element is its own negative in characteristic 2.
    @Override
    public FieldElement negate() {
        return this;
    }

    @Override
    public boolean isZero() {
        for (long word : values) {
            if (word != 0) return false;
        }
        return true;
    }

    @Override
    public boolean isOne() {
        if (values[0] != 1) return false;
        for (int i = 1; i < 9; i++) {
            if (values[i] != 0) return false;
        }
        return true;
    }

    public BinaryFieldElement add(BinaryFieldElement other) {
        long[] z = new long[9];
        for (int i = 0; i < 9; i++) {
            z[i] = values[i] ^ other.values[i];
        }
        return new BinaryFieldElement(z);
    }

    public BinaryFieldElement multiply(BinaryFieldElement other) {
        long[] b = other.values;
        // 18 words, because the product of two polynomials of degree 570 has degree at most 1140,
        // below 18 * 64 = 1152.
        long[] zz = new long[18];
        // Carry-less product: for each set bit i of this, b shifted up by i is added.
        for (int i = 0; i < 571; i++) {
            if ((values[i >>> 6] >>> (i & 63) & 1) != 0) {
                for (int j = 0; j < 9; j++) {
                    xorAt(zz, b[j], (j << 6) + i);
                }
            }
        }
        // Bit 571 + k equals bits k, k + 2, k + 5 and k + 10; the top words fold down first.
        for (int i = 17; i >= 9; i--) {
            long word = zz[i];
            zz[i] = 0;
            for (int term : REDUCTION_TERMS) {
                xorAt(zz, word, (i << 6) - 571 + term);
            }
        }
        // Word 8 holds bits 512 to 575, and its bits from 59 up are bits 571 to 575. These fold
        // into bits 0 to 14 of word 0.
        long top = zz[8] >>> 59;
        zz[8] &= (1L << 59) - 1;
        for (int term : REDUCTION_TERMS) {
            zz[0] ^= top << term;
        }
        long[] z = new long[9];
        System.arraycopy(zz, 0, z, 0, 9);
        return new BinaryFieldElement(z);
    }

    public BinaryFieldElement square() {
        return multiply(this);
    }

    /**
     * Returns this^(2^571 - 2), the inverse; zero has none.
     */
    public BinaryFieldElement invert() {
        if (isZero()) throw new IllegalStateException("zero has no inverse");
        // r = this^(2^k - 1), from k = 1 up to k = 570; one more squaring gives 2^571 - 2.
        BinaryFieldElement r = this;
        // 569 square-and-multiply rounds plus one squaring come to 1139 full multiplications per
        // inversion.
        for (int k = 1; k < 570; k++) {
            r = r.square().multiply(this);
        }
        return r.square();
    }

    /**
     * Returns this^(2^570), the square root.
     */
    public BinaryFieldElement sqrt() {
        BinaryFieldElement r = this;
        // Squaring is the Frobenius map and x^(2^571) = x, so (x^(2^570))^2 = x.
        for (int k = 0; k < 570; k++) {
            r = r.square();
        }
        return r;
    }

    // zz ^= word shifted up by bit bits.
    private static void xorAt(long[] zz, long word, int bit) {
        int index = bit >>> 6;
        int shift = bit & 63;
        zz[index] ^= word << shift;
        // Java takes long shift counts mod 64, so word >>> 64 would be word itself; the spill-over
        // is skipped when shift is 0.
        if (shift != 0) {
            zz[index + 1] ^= word >>> (64 - shift);
        }
    }
}
