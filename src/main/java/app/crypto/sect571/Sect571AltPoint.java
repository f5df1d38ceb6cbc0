package app.crypto.sect571;

import app.ec.FieldElement;

/**
 * A point of a Sect571AltCurve; the arithmetic of Sect571Point reads a and b from the curve.
 */
public final class Sect571AltPoint extends Sect571Point {
    /**
     * Adds nothing, so the lambda formulas of Sect571Point apply unchanged.
     */
    public Sect571AltPoint(Sect571AltCurve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
        super(curve, x, y, zs);
    }
}
