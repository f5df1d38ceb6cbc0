package app.ec;

import java.util.Map;

/**
 * A point of a curve in projective form: x and y with the z coordinates in zs. A point without
 * x or y is the point at infinity; a point without a curve is detached and has no zs.
 */
public abstract class CurvePoint {
    public final Curve curve;
    public final FieldElement x;
    public final FieldElement y;
    public final FieldElement[] zs;
    // What Curve.precompute keeps for this point, by name.
    Map<String, Object> preCompTable;

    protected CurvePoint(Curve curve, FieldElement x, FieldElement y) {
        // A z of one makes the point affine, so checkNormalized accepts it.
        this(curve, x, y, curve == null
                ? new FieldElement[0] : new FieldElement[] { curve.fromBigInteger(CurveConstants.ONE) });
    }

    protected CurvePoint(Curve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
        this.curve = curve;
        this.x = x;
        this.y = y;
        this.zs = zs;
    }

    public boolean isInfinity() {
        // A missing coordinate marks infinity; there is no separate flag.
        return x == null || y == null;
    }

    public FieldElement getYCoord() {
        return y;
    }

    public FieldElement getZCoord() {
        // null for a detached point, whose zs is empty.
        return zs.length == 0 ? null : zs[0];
    }

    /**
     * Throws unless the point is at infinity or its z is one (or absent).
     */
    public void checkNormalized() {
        if (!isInfinity() && zs.length != 0 && !zs[0].isOne()) {
            throw new IllegalStateException("point not in normal form");
        }
    }

    public FieldElement getAffineY() {
        checkNormalized();
        return getYCoord();
    }

    public abstract CurvePoint add(CurvePoint point);

    public abstract CurvePoint twice();

    public abstract CurvePoint negate();

    public abstract CurvePoint normalize();

    /**
     * Returns twice(this) plus point.
     */
    public CurvePoint addSafe(CurvePoint point) {
        // Doubling first is the step isValid's loop needs: 2·m + P for each set bit.
        return twice().add(point);
    }

    /**
     * True for the point at infinity, or when the point satisfies its curve's equation (taken as
     * given when decompressed) and, with checkOrder, the curve's order times it is infinity.
     */
    public boolean isValid(boolean decompressed, boolean checkOrder) {
        if (isInfinity()) return true;
        if (!decompressed && !satisfiesCurveEquation()) return false;
        // With no order, or a cofactor of one, the order multiple is not computed.
        if (!checkOrder || curve.order == null || CurveConstants.ONE.equals(curve.cofactor)) return true;
        CurvePoint multiple = curve.getInfinity();
        // Left-to-right double-and-add. For order 5 (binary 101) m goes P, 2P, 5P.
        for (int i = curve.order.bitLength() - 1; i >= 0; i--) {
            multiple = curve.order.testBit(i) ? multiple.addSafe(this) : multiple.twice();
        }
        return multiple.isInfinity();
    }

    protected abstract boolean satisfiesCurveEquation();

    /**
     * A point over a prime field, in Jacobian coordinates.
     */
    public abstract static class PrimeFieldPoint extends CurvePoint {
        protected PrimeFieldPoint(Curve curve, FieldElement x, FieldElement y) {
            super(curve, x, y);
        }

        protected PrimeFieldPoint(Curve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
            super(curve, x, y, zs);
        }
    }
}
