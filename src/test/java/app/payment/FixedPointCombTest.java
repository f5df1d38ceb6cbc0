/*
 * Checks PaymentHelper.multiplyFixedPoint on the sect571 curve against a point built from the
 * library's sect571k1 generator. It tries a random 560-bit scalar and its negation.
 */
package app.payment;

import static org.junit.Assert.assertArrayEquals;

import app.crypto.sect571.BinaryFieldElement;
import app.crypto.sect571.Sect571Curve;
import app.ec.CurvePoint;

import java.math.BigInteger;
import java.util.Random;

import org.bouncycastle.asn1.sec.SECNamedCurves;
import org.bouncycastle.math.ec.ECPoint;
import org.junit.Test;

public class FixedPointCombTest {

    /**
     * One point can be held in different projective coordinates, so both points are normalized
     * before their field words are compared.
     */
    private static void assertSamePoint(CurvePoint expected, CurvePoint actual) {
        expected = expected.normalize();
        actual = actual.normalize();
        assertArrayEquals(((BinaryFieldElement) expected.x).values, ((BinaryFieldElement) actual.x).values);
        assertArrayEquals(((BinaryFieldElement) expected.y).values, ((BinaryFieldElement) actual.y).values);
    }

    @Test
    public void combMultipleAgreesWithDoubleAndAdd() {
        Sect571Curve curve = new Sect571Curve();
        // The generator of the same curve from the crypto library, as (x, lambda = x + y/x).
        ECPoint g = SECNamedCurves.getByName("sect571k1").getG().normalize();
        BinaryFieldElement x = new BinaryFieldElement(g.getAffineXCoord().toBigInteger());
        BinaryFieldElement y = new BinaryFieldElement(g.getAffineYCoord().toBigInteger());
        CurvePoint p = curve.createRawPoint(x, y.multiply(x.invert()).add(x));
        // The seed fixes the scalar, so every run multiplies by the same k, with at most 560 bits.
        BigInteger k = new BigInteger(560, new Random(5));

        CurvePoint expected = curve.getInfinity();
        for (int i = k.bitLength() - 1; i >= 0; i--) {
            expected = k.testBit(i) ? expected.addSafe(p) : expected.twice();
        }
        assertSamePoint(expected, PaymentHelper.multiplyFixedPoint(p, k));
        // Multiplying by -k must give the negation of the point for k.
        assertSamePoint(expected.negate(), PaymentHelper.multiplyFixedPoint(p, k.negate()));
    }
}
