package app.crypto.sect571;

import app.ec.Curve;
import app.ec.CurvePoint;
import app.ec.FieldElement;

import java.util.Arrays;

/**
 * A point of a curve y^2 + xy = x^3 + a·x^2 + b over GF(2^571) in lambda-projective coordinates
 * (X, L, Z): x = X/Z and lambda = x + y/x = L/Z. A point with x zero has no lambda and keeps its
 * y in L, with Z one.
 */
public class Sect571Point extends CurvePoint {
    public Sect571Point(Curve curve, FieldElement x, FieldElement y) {
        super(curve, x, y);
    }

    public Sect571Point(Curve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
        super(curve, x, y, zs);
    }

    @Override
    public CurvePoint add(CurvePoint point) {
        if (isInfinity()) return point;
        if (point.isInfinity()) return this;
        BinaryFieldElement X1 = (BinaryFieldElement) x;
        BinaryFieldElement X2 = (BinaryFieldElement) point.x;
        if (X1.isZero()) {
            return X2.isZero() ? curve.getInfinity() : point.add(this);
        }
        BinaryFieldElement L1 = (BinaryFieldElement) y, Z1 = (BinaryFieldElement) zs[0];
        BinaryFieldElement L2 = (BinaryFieldElement) point.y, Z2 = (BinaryFieldElement) point.zs[0];

        boolean Z1IsOne = Z1.isOne();
        BinaryFieldElement U2 = Z1IsOne ? X2 : X2.multiply(Z1);
        BinaryFieldElement S2 = Z1IsOne ? L2 : L2.multiply(Z1);
        boolean Z2IsOne = Z2.isOne();
        BinaryFieldElement U1 = Z2IsOne ? X1 : X1.multiply(Z2);
        BinaryFieldElement S1 = Z2IsOne ? L1 : L1.multiply(Z2);

        BinaryFieldElement A = S1.add(S2);
        BinaryFieldElement B = U1.add(U2);
        // Equal x with equal lambda is a doubling; equal x otherwise means the points are negatives.
        if (B.isZero()) {
            return A.isZero() ? twice() : curve.getInfinity();
        }

        if (X2.isZero()) {
            // The other point is (0, y2): add in affine coordinates, with slope (y1 + y2) / x1.
            Sect571Point p = (Sect571Point) normalize();
            BinaryFieldElement x1 = (BinaryFieldElement) p.x;
            BinaryFieldElement y1 = ((BinaryFieldElement) p.y).add(x1).multiply(x1);
            BinaryFieldElement slope = y1.add(L2).multiply(x1.invert());
            BinaryFieldElement x3 = slope.square().add(slope).add(x1).add((BinaryFieldElement) curve.coefficientA);
            if (x3.isZero()) return pointWithZeroX();
            BinaryFieldElement y3 = slope.multiply(x1.add(x3)).add(x3).add(y1);
            return new Sect571Point(curve, x3, y3.multiply(x3.invert()).add(x3));
        }

        B = B.square();
        BinaryFieldElement AU1 = A.multiply(U1);
        BinaryFieldElement AU2 = A.multiply(U2);
        BinaryFieldElement X3 = AU1.multiply(AU2);
        if (X3.isZero()) return pointWithZeroX();
        BinaryFieldElement ABZ2 = A.multiply(B);
        if (!Z2IsOne) ABZ2 = ABZ2.multiply(Z2);
        BinaryFieldElement L3 = AU2.add(B).square().add(ABZ2.multiply(L1.add(Z1)));
        BinaryFieldElement Z3 = Z1IsOne ? ABZ2 : ABZ2.multiply(Z1);
        return new Sect571Point(curve, X3, L3, new FieldElement[] { Z3 });
    }

    @Override
    public CurvePoint twice() {
        if (isInfinity()) return this;
        BinaryFieldElement X1 = (BinaryFieldElement) x;
        // (0, y) is its own negative, so twice it is infinity.
        if (X1.isZero()) return curve.getInfinity();
        BinaryFieldElement L1 = (BinaryFieldElement) y, Z1 = (BinaryFieldElement) zs[0];
        BinaryFieldElement a = (BinaryFieldElement) curve.coefficientA;

        boolean Z1IsOne = Z1.isOne();
        BinaryFieldElement L1Z1 = Z1IsOne ? L1 : L1.multiply(Z1);
        BinaryFieldElement Z1Sq = Z1IsOne ? Z1 : Z1.square();
        BinaryFieldElement aZ1Sq = Z1IsOne ? a : a.multiply(Z1Sq);
        // T/Z1^2 = lambda^2 + lambda + a is the new x.
        BinaryFieldElement T = L1.square().add(L1Z1).add(aZ1Sq);
        if (T.isZero()) return pointWithZeroX();
        BinaryFieldElement X3 = T.square();
        BinaryFieldElement Z3 = Z1IsOne ? T : T.multiply(Z1Sq);
        BinaryFieldElement X1Z1 = Z1IsOne ? X1 : X1.multiply(Z1);
        // L3 = (X1·Z1)^2 + T·L1·Z1 + X3 + Z3.
        BinaryFieldElement L3 = X1Z1.square().add(T.multiply(L1Z1)).add(X3).add(Z3);
        return new Sect571Point(curve, X3, L3, new FieldElement[] { Z3 });
    }

    /**
     * y = (lambda + x)·x, that is (L + X)·X/Z with y = Y/Z; a point with x zero keeps its y in L.
     */
    @Override
    public FieldElement getYCoord() {
        BinaryFieldElement X = (BinaryFieldElement) x, L = (BinaryFieldElement) y;
        if (isInfinity() || X.isZero()) return L;
        BinaryFieldElement Y = L.add(X).multiply(X);
        return zs[0].isOne() ? Y : Y.multiply(((BinaryFieldElement) zs[0]).invert());
    }

    /**
     * Negation adds x to y, which adds one to lambda: L becomes L + Z.
     */
    @Override
    public CurvePoint negate() {
        if (isInfinity() || x.isZero()) return this;
        BinaryFieldElement Z = (BinaryFieldElement) zs[0];
        return new Sect571Point(curve, x, ((BinaryFieldElement) y).add(Z), zs);
    }

    @Override
    public CurvePoint normalize() {
        if (isInfinity() || zs[0].isOne()) return this;
        BinaryFieldElement zInverse = ((BinaryFieldElement) zs[0]).invert();
        return new Sect571Point(curve, ((BinaryFieldElement) x).multiply(zInverse),
                ((BinaryFieldElement) y).multiply(zInverse));
    }

    /**
     * (L^2 + L·Z + a·Z^2)·X^2 = X^4 + b·Z^4, which is the curve equation divided by x^2; a point
     * with x zero has L^2 = b·Z^2.
     */
    @Override
    protected boolean satisfiesCurveEquation() {
        BinaryFieldElement X = (BinaryFieldElement) x, L = (BinaryFieldElement) y, Z = (BinaryFieldElement) zs[0];
        BinaryFieldElement b = (BinaryFieldElement) curve.coefficientB, ZZ = Z.square(), lhs, rhs;
        if (X.isZero()) {
            lhs = L.square();
            rhs = b.multiply(ZZ);
        } else {
            BinaryFieldElement XX = X.square();
            lhs = L.square().add(L.multiply(Z)).add(((BinaryFieldElement) curve.coefficientA).multiply(ZZ)).multiply(XX);
            rhs = XX.square().add(b.multiply(ZZ.square()));
        }
        return Arrays.equals(lhs.values, rhs.values);
    }

    // The point (0, sqrt(b)), the one point of order two.
    private Sect571Point pointWithZeroX() {
        BinaryFieldElement b = (BinaryFieldElement) curve.coefficientB;
        return new Sect571Point(curve, new BinaryFieldElement(new long[9]), b.sqrt());
    }
}
