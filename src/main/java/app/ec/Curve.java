package app.ec;

import app.math.WordArithmetic;

import java.math.BigInteger;
import java.util.HashMap;

import support.SharedHandler;

/**
 * An elliptic curve: its coefficients, the order and cofactor of its group, and the coordinate
 * system that its points use.
 */
public abstract class Curve {
    public FieldElement coefficientA;
    public FieldElement coefficientB;
    public BigInteger order;
    public BigInteger cofactor;
    public int coordinateSystem;

    public abstract Curve cloneCurve();

    public abstract int getFieldSize();

    /**
     * Packs the first count points, which must be normalized, into a table read by index.
     */
    public abstract WordArithmetic createLookupTable(CurvePoint[] points, int count);

    public abstract FieldElement fromBigInteger(BigInteger value);

    public abstract CurvePoint createRawPoint(FieldElement x, FieldElement y);

    public abstract CurvePoint getInfinity();

    public abstract boolean supportsCoordinateSystem(int coordinateSystem);

    /**
     * Returns what callback computes for point, computed once per point and name.
     */
    public Object precompute(CurvePoint point, String name, SharedHandler callback) {
        // Locking the point means two threads asking for the same name run callback once. The map
        // lives on the point, not on the curve.
        synchronized (point) {
            if (point.preCompTable == null) point.preCompTable = new HashMap<>();
            // HashMap.computeIfAbsent stores no null, so a callback that returns null runs again
            // on the next call.
            return point.preCompTable.computeIfAbsent(name, key -> callback.precompute());
        }
    }

    /**
     * A curve over GF(2^m), whose field is reduced by x^m + x^k3 + x^k2 + x^k1 + 1.
     */
    public abstract static class BinaryFieldCurve extends Curve {
        public final int m;
        public final int k1;
        public final int k2;
        public final int k3;

        protected BinaryFieldCurve(int m, int k1, int k2, int k3) {
            this.m = m;
            this.k1 = k1;
            this.k2 = k2;
            this.k3 = k3;
        }
    }
}
