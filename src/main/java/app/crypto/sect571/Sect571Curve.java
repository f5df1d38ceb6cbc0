/*
 * Sets up a curve of field size 571 with a = 0, b = 1, cofactor 4 and coordinate system 6, and
 * creates its points and lookup tables.
 */
package app.crypto.sect571;

import app.ec.Curve;
import app.ec.CurveConstants;
import app.ec.CurvePoint;
import app.ec.FieldElement;
import app.math.WordArithmetic;

import java.math.BigInteger;

import org.bouncycastle.util.encoders.Hex;

public final class Sect571Curve extends Curve.BinaryFieldCurve {

    /**
     * A shared z array holding one, given to points read back from lookup tables.
     */
    public static final FieldElement[] unitElements = {new BinaryFieldElement(CurveConstants.ONE)};
    /**
     * One infinity point per curve, with null coordinates, which getInfinity returns.
     */
    public final Sect571Point infinityPoint = new Sect571Point(this, null, null);

    public Sect571Curve() {
        super(571, 2, 5, 10);

        this.coefficientA = new BinaryFieldElement(BigInteger.valueOf(0L));
        this.coefficientB = new BinaryFieldElement(BigInteger.valueOf(1L));
        this.order = new BigInteger(1, Hex.decode("020000000000000000000000000000000000000000000000000000000000000000000000131850E1F19A63E4B391A8DB917F4138B630D84BE5D639381E91DEB45CFE778F637C1001"));
        this.cofactor = BigInteger.valueOf(0x4L);
        // Must match supportsCoordinateSystem, which accepts only 6.
        this.coordinateSystem = 6;
    }

    @Override
    public final Curve cloneCurve() {
        return new Sect571Curve();
    }

    @Override
    public final int getFieldSize() {
        return 571;
    }

    @Override
    public final WordArithmetic createLookupTable(CurvePoint[] points, int count) {
        // Packs count points into 18 longs apiece, with x at i and y at i + 9; z is not stored,
        // and PrecompMultiplier kind 0 reads the points back as Sect571Point values with a z of
        // one.
        final long[] arr = new long[count * 18];
        int i = 0;
        for (int j = 0; j < count; ++j) {
            CurvePoint point = points[j];
            WordArithmetic.copyInto(i, ((BinaryFieldElement) point.x).values, arr);
            WordArithmetic.copyInto(i + 9, ((BinaryFieldElement) point.y).values, arr);
            i += 18;
        }
        return new PrecompMultiplier(this, count, arr, 0);
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger bi) {
        return new BinaryFieldElement(bi);
    }

    @Override
    public final CurvePoint createRawPoint(FieldElement e1, FieldElement e2) {
        return new Sect571Point(this, e1, e2);
    }

    @Override
    public final CurvePoint getInfinity() {
        return this.infinityPoint;
    }

    @Override
    public final boolean supportsCoordinateSystem(int i) {
        return i == 6;
    }
}
