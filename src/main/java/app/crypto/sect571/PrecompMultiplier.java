/*
 * Picks one precomputed affine point out of a flat long table without branching on the index and
 * returns it as a curve point. Each entry takes 18 longs, nine words of x followed by nine of y,
 * which is the layout Sect571Curve.createLookupTable writes. kind 0 builds a Sect571Point on a
 * Sect571Curve, and any other kind builds a Sect571AltPoint; curve must be of the matching class
 * for the cast.
 */
package app.crypto.sect571;

import app.ec.Curve;
import app.ec.CurvePoint;
import app.ec.FieldElement;
import app.math.WordArithmetic;

public final class PrecompMultiplier extends WordArithmetic {
    public final int kind;
    public final Curve.BinaryFieldCurve curve;
    public final int count;
    /**
     * Held by reference: count entries of 18 longs each.
     */
    public final long[] table;

    public PrecompMultiplier(final Curve.BinaryFieldCurve curve, final int count, final long[] table, final int kind) {
        super(0);
        this.kind = kind;
        this.curve = curve;
        this.count = count;
        this.table = table;
    }

    @Override
    public final CurvePoint lookup(int index) {
        switch (kind) {
            case 0:
                {
                    long[] xWords = new long[9];
                    long[] yWords = new long[9];
                    int offset = 0;
                    // XOR into zeroed arrays keeps only the masked-in entry. For index 2, i = 2
                    // gives 0 − 1 = −1, all ones, while i = 3 gives 1 − 1 = 0. An index at or past
                    // count matches no entry and yields zero x and y.
                    for (int i = 0; i < count; i++) {
                        // all ones only for the entry at index, so every entry is read the same way
                        long mask = (i ^ index) - 1 >> 31;
                        for (int j = 0; j < 9; j++) {
                            long current = xWords[j];
                            long[] entries = table;
                            xWords[j] = current ^ entries[offset + j] & mask;
                            yWords[j] ^= entries[offset + 9 + j] & mask;
                        }
                        offset += 18;
                    }
                    BinaryFieldElement xElement = new BinaryFieldElement(xWords);
                    BinaryFieldElement yElement = new BinaryFieldElement(yWords);
                    // Table points come back affine, sharing the unit z array.
                    FieldElement[] zs = Sect571Curve.unitElements;
                    Sect571Curve sect571Curve = (Sect571Curve) this.curve;
                    return new Sect571Point(sect571Curve, xElement, yElement, zs);
                }
            default:
                {
                    long[] xWords = new long[9];
                    long[] yWords = new long[9];
                    int offset = 0;
                    // The same masked selection as kind 0.
                    for (int i = 0; i < count; i++) {
                        // all ones only for the entry at index, so every entry is read the same way
                        long mask = (i ^ index) - 1 >> 31;
                        for (int j = 0; j < 9; j++) {
                            long current = xWords[j];
                            long[] entries = table;
                            xWords[j] = current ^ entries[offset + j] & mask;
                            yWords[j] ^= entries[offset + 9 + j] & mask;
                        }
                        offset += 18;
                    }
                    BinaryFieldElement xElement = new BinaryFieldElement(xWords);
                    BinaryFieldElement yElement = new BinaryFieldElement(yWords);
                    FieldElement[] zs = Sect571AltCurve.unitElements;
                    Sect571AltCurve altCurve = (Sect571AltCurve) this.curve;
                    return new Sect571AltPoint(altCurve, xElement, yElement, zs);
                }
        }
    }

    @Override
    public final int getCount() {
        // Both branches return count.
        switch (kind) {
            case 0:
                return count;
            default:
                return count;
        }
    }
}
