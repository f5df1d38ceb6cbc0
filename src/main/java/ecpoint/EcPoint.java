package ecpoint;

import java.math.BigInteger;

import support.SharedHandler;

/**
 * A point of an elliptic curve, as the fixed-point comb multiplies it.
 */
public abstract class EcPoint {
    public final Curve curve;

    protected EcPoint(Curve curve) {
        this.curve = curve;
    }

    public abstract boolean isInfinity();

    /** twice(this) + point. */
    public abstract EcPoint twicePlus(EcPoint point);

    public abstract EcPoint add(EcPoint point);

    public abstract EcPoint negate();

    public abstract boolean isValid(boolean decompressed, boolean checkOrder);

    /**
     * The curve: its group order (null when unknown), field size, point at infinity, and the
     * per-point precomputations it caches under a name.
     */
    public abstract static class Curve {
        public BigInteger order;

        public abstract int fieldSize();

        public abstract EcPoint infinity();

        public abstract Object precompute(EcPoint point, String name, SharedHandler callback);
    }
}
