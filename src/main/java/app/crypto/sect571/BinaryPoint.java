/*
 * Adds and doubles points in Jacobian coordinates over a prime field. X, Y and zs[0] stand for the
 * affine point (X/Z², Y/Z³), and the work is done on eight-word int arrays through WordArithmetic
 * and PrimeFieldOps. Every product goes through the 16-word scratch array t0 and is reduced to
 * eight words. add brings both points to a common denominator, sends equal x values to twice or to
 * infinity, and then builds the new X, Y and Z. Scratch arrays are reused once their old contents
 * are dead, so the order of steps matters.
 */
package app.crypto.sect571;

import app.ec.Curve;
import app.ec.CurvePoint;
import app.ec.FieldElement;
import app.math.WordArithmetic;

import java.util.Arrays;

public final class BinaryPoint extends CurvePoint.PrimeFieldPoint {
    public BinaryPoint(Curve curve, FieldElement x, FieldElement y) {
        super(curve, x, y);
    }

    /**
     * zs holds z in its first slot; add and twice read zs[0] for any point not at infinity.
     */
    public BinaryPoint(Curve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
        super(curve, x, y, zs);
    }

    @Override
    public final CurvePoint add(CurvePoint points) {
        if (this.isInfinity()) return points;
        if (points.isInfinity()) return this;
        if (this == points) return twice();

        final var r = (PrimeFieldElement) (x);
        final var g = (PrimeFieldElement) (y);
        final var a = (PrimeFieldElement) (points.x);
        final var b = (PrimeFieldElement) (points.getYCoord());
        final var h = (PrimeFieldElement) (zs[0]);
        final var c = (PrimeFieldElement) (points.getZCoord());

        final int len = 16;

        int[] t0 = new int[len];
        int[] t1 = new int[len];
        int[] t2 = new int[len >> 1];
        int[] t3 = new int[len >> 1];
        int[] t4 = new int[len >> 1];

        // If this point's Z is one, the other point's X and Y are used as they are; otherwise they
        // are scaled by Z1² and Z1³, so Z1 = 2 gives X2 = 4·x and Y2 = 8·y.
        final boolean Z1IsOne = WordArithmetic.isOne(h.values);
        int[] X2, Y2;
        if (Z1IsOne) {
            X2 = a.values;
            Y2 = b.values;
        } else {
            WordArithmetic.square(h.values, t0);
            PrimeFieldOps.reduce(t0, t3);
            PrimeFieldOps.multiply(t3, a.values, t2, t0);
            WordArithmetic.multiply(t3, h.values, t0);
            PrimeFieldOps.reduce(t0, t3);
            PrimeFieldOps.multiply(t3, b.values, t3, t0);
            X2 = t2;
            Y2 = t3;
        }

        // The same step reversed: this point's X and Y are scaled by the other point's Z² and Z³.
        final boolean Z2IsOne = WordArithmetic.isOne(c.values);
        int[] X1, Y1;
        if (Z2IsOne) {
            X1 = r.values;
            Y1 = g.values;
        } else {
            WordArithmetic.square(c.values, t0);
            PrimeFieldOps.reduce(t0, t4);
            PrimeFieldOps.multiply(t4, r.values, t1, t0);
            WordArithmetic.multiply(t4, c.values, t0);
            PrimeFieldOps.reduce(t0, t4);
            PrimeFieldOps.multiply(t4, g.values, t4, t0);
            X1 = t1;
            Y1 = t4;
        }

        int[] A = new int[len >> 1];
        PrimeFieldOps.subtract(X1, X2, A);

        // t2 is no longer needed for X2 here
        int[] B = t2;
        PrimeFieldOps.subtract(Y1, Y2, B);

        final var curve = this.curve;
        // Equal x values: if y is equal as well, the two are the same point and it is doubled;
        // otherwise the points are negatives of each other and sum to infinity.
        if (WordArithmetic.isZero(A)) {
            if (WordArithmetic.isZero(B)) {
                return twice();
            }
            return curve.getInfinity();
        }

        // C reuses t3, where Y2 may sit, but Y2 was last read by the B subtraction.
        int[] C = t3;
        WordArithmetic.square(A, t0);
        PrimeFieldOps.reduce(t0, C);
        int[] D = new int[len >> 1];
        WordArithmetic.multiply(C, A, t0);
        PrimeFieldOps.reduce(t0, D);
        WordArithmetic.multiply(C, X1, t0);
        PrimeFieldOps.reduce(t0, C);
        // D is negated in place as P − D, or as P − P when zeroFlag is nonzero, which leaves −A³.
        int c2 = PrimeFieldOps.zeroFlag(D);
        int[] l = PrimeFieldOps.P;
        if (c2 != 0) {
            WordArithmetic.subtract(l, l, D);
        } else {
            WordArithmetic.subtract(l, D, D);
        }

        // E1 and E2 reuse t1 and t4 after the last reads of X1 and Y1, which may sit in those
        // arrays.
        int[] E1 = t1;
        WordArithmetic.multiply(Y1, D, E1);

        // D = 2·A²·X1 - A³.
        PrimeFieldOps.reduce32(WordArithmetic.addBothTo(C, C, D), D);

        int[] E2 = t4;
        var rx = new PrimeFieldElement(E2);

        // The new x, B² - 2·A²·X1 + A³, is built in E2.
        WordArithmetic.square(B, t0);
        PrimeFieldOps.reduce(t0, E2);
        PrimeFieldOps.subtract(E2, D, E2);
        var ry = new PrimeFieldElement(D);

        PrimeFieldOps.subtract(C, E2, D);

        // E1 gains B·(A²·X1 − new x) without reduction. On a carry out of the 16 words, or when
        // the top word is all ones and E1 is at or above P_WIDE, WIDE_ADJUST is added over the low
        // 10 words and the carry is passed on from word 10.
        if ((WordArithmetic.multiplyAddTo(D, B, E1) != 0
                || E1[15] == -1 && WordArithmetic.isGreaterOrEqualWide(E1, 16, PrimeFieldOps.P_WIDE))
                && WordArithmetic.addTo(PrimeFieldOps.WIDE_ADJUST, 10, E1) != 0) {
            WordArithmetic.incrementAt(16, 10, E1);
        }

        PrimeFieldOps.reduce(E1, D);
        // The new z is A·Z1·Z2, skipping any factor equal to one; Z1 = 1 and Z2 = 3 give 3·A.
        var rz = new PrimeFieldElement(A);

        if (!Z1IsOne) {
            PrimeFieldOps.multiply(A, h.values, A, t0);
        }

        if (!Z2IsOne) {
            PrimeFieldOps.multiply(A, c.values, A, t0);
        }

        return new BinaryPoint(curve, rx, ry, new FieldElement[] { rz });
    }

    @Override
    public final CurvePoint normalize() {
        checkNormalized();
        FieldElement affineY = getAffineY();
        return new BinaryPoint(null, x, affineY);
    }

    @Override
    public final CurvePoint negate() {
        if (this.isInfinity()) return this;
        FieldElement negatedY = y.negate();
        return new BinaryPoint(this.curve, this.x, negatedY, this.zs);
    }

    @Override
    public final CurvePoint twice() {
        if (this.isInfinity()) return this;
        final var a = (PrimeFieldElement) (y);
        // A zero y means the point is its own negative, so doubling it gives infinity.
        if (WordArithmetic.isZero(a.values)) return this.curve.getInfinity();
        final var b = (PrimeFieldElement) (x);
        final var c = (PrimeFieldElement) (zs[0]);
        final var c4 = 4;
        final var c16 = 16;
        int[] t0 = new int[c16];
        int[] c0 = new int[c4 << 1];
        WordArithmetic.square(a.values, t0);
        PrimeFieldOps.reduce(t0, c0);
        int[] c1 = new int[c4 << 1];
        WordArithmetic.square(c0, t0);
        PrimeFieldOps.reduce(t0, c1);
        int[] cO = new int[c4 << 1];
        WordArithmetic.square(b.values, t0);
        PrimeFieldOps.reduce(t0, cO);
        // addBothTo adds cO + cO onto cO, so X² = 5 gives M = 15, which is 3·X².
        PrimeFieldOps.reduce32(WordArithmetic.addBothTo(cO, cO, cO), cO);
        PrimeFieldOps.multiply(c0, b.values, c0, t0);
        PrimeFieldOps.reduce32(WordArithmetic.shiftLeftInPlace(4 << 1, c0), c0);
        int[] cQ = new int[c4 << 1];
        // cQ must be taken from c1 = Y⁴ before c1 is reused for the new x.
        PrimeFieldOps.reduce32(WordArithmetic.shiftLeftInto(c1, 4 << 1, cQ), cQ);
        var rx = new PrimeFieldElement(c1);
        WordArithmetic.square(cO, t0);
        PrimeFieldOps.reduce(t0, c1);
        PrimeFieldOps.subtract(c1, c0, c1);
        PrimeFieldOps.subtract(c1, c0, c1);
        var ry = new PrimeFieldElement(c0);
        PrimeFieldOps.subtract(c0, c1, c0);
        WordArithmetic.multiply(c0, cO, t0);
        PrimeFieldOps.reduce(t0, c0);
        PrimeFieldOps.subtract(c0, cQ, c0);
        // cO was last read as M in the product above, so it now builds the new z. Y is shifted
        // left, corrected on a carry or when the value is at or above P, then multiplied by Z
        // unless Z is one.
        var rz = new PrimeFieldElement(cO);
        if (WordArithmetic.shiftLeftWithCarry(4 << 1, 0, a.values, cO) != 0
                || (cO[(4 << 1) - 1] == -1 && WordArithmetic.isGreaterOrEqual(cO, PrimeFieldOps.P))) {
            WordArithmetic.addWordTo(4 << 1, 977, cO);
        }
        if (!WordArithmetic.isOne(c.values)) PrimeFieldOps.multiply(cO, c.values, cO, t0);

        return new BinaryPoint(this.curve, rx, ry, new FieldElement[] { rz });
    }

    /**
     * Y^2 = X^3 + 7·Z^6, which is y^2 = x^3 + 7 in Jacobian coordinates; a point without z is
     * affine.
     */
    @Override
    protected final boolean satisfiesCurveEquation() {
        int[] X = ((PrimeFieldElement) x).values, Y = ((PrimeFieldElement) y).values;
        int[] tt = new int[16], lhs = new int[8], rhs = new int[8], b = {7, 0, 0, 0, 0, 0, 0, 0};
        PrimeFieldOps.multiply(Y, Y, lhs, tt);
        PrimeFieldOps.multiply(X, X, rhs, tt);
        PrimeFieldOps.multiply(rhs, X, rhs, tt);
        // For a z other than one, b becomes 7·Z⁶ by way of Z², Z³ and a squaring; Z = 2 gives 4, 8
        // and 64, so b = 448.
        if (zs.length != 0 && !zs[0].isOne()) {
            int[] Z = ((PrimeFieldElement) zs[0]).values, z6 = new int[8];
            PrimeFieldOps.multiply(Z, Z, z6, tt);
            PrimeFieldOps.multiply(z6, Z, z6, tt);
            PrimeFieldOps.multiply(z6, z6, z6, tt);
            PrimeFieldOps.multiply(z6, b, b, tt);
        }
        // rhs becomes X³ + b, with the addTo carry passed to reduce32, and lhs and rhs are then
        // compared word by word.
        PrimeFieldOps.reduce32(WordArithmetic.addTo(b, 8, rhs), rhs);
        return Arrays.equals(lhs, rhs);
    }

    @Override
    public final CurvePoint addSafe(CurvePoint points) {
        FieldElement y1 = y;
        if (this == points) return !isInfinity() && !y1.isZero() ? twice().add(this) : this;
        if (isInfinity()) return points;
        if (points.isInfinity()) return twice();
        if (y1.isZero()) return points;
        return twice().add(points);
    }
}
