/*
 * Wraps 8 words of a value modulo PrimeFieldOps.P. Negation is computed as P - x, and the zero and
 * one checks go through WordArithmetic.
 */
package app.crypto.sect571;

import app.ec.FieldElement;
import app.math.WordArithmetic;

/**
 * An element of the field of PrimeFieldOps, as 8 words below P.
 */
public final class PrimeFieldElement extends FieldElement {
    public final int[] values;

    public PrimeFieldElement(int[] values) {
        this.values = values;
    }

    @Override
    public FieldElement negate() {
        int[] z = new int[8];
        // Zero stays all-zero words rather than becoming P, which would not be below P.
        if (PrimeFieldOps.zeroFlag(values) == 0) {
            WordArithmetic.subtract(PrimeFieldOps.P, values, z);
        }
        return new PrimeFieldElement(z);
    }

    @Override
    public boolean isZero() {
        return WordArithmetic.isZero(values);
    }

    @Override
    public boolean isOne() {
        return WordArithmetic.isOne(values);
    }
}
