/*
 * Checks curve arithmetic against independent computations. Prime-field points are turned into
 * BigInteger affine coordinates and tested on y^2 = x^3 + 7. Binary-field points over GF(2^571)
 * are built by solving the curve equation with a half-trace, multiplied by a scalar in two ways,
 * and compared word by word. The windowed multiplication reads multiples of one point through the
 * curve's lookup table, so it relies on the table keeping the order the multiples were given in.
 * Random values come from fixed seeds, so every run sees the same inputs.
 */
package app.crypto.sect571;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ec.CurvePoint;
import app.ec.FieldElement;
import app.math.WordArithmetic;

import java.math.BigInteger;
import java.util.Random;

import org.junit.Test;

public class CurveArithmeticTest {
    /**
     * Modulus for every BigInteger reduction in affineOnCurve: 2^256 − 2^32 − 977, built from
     * shifts.
     */
    private static final BigInteger P = BigInteger.ONE.shiftLeft(256)
            .subtract(BigInteger.ONE.shiftLeft(32)).subtract(BigInteger.valueOf(977));

    private static PrimeFieldElement prime(String hex) {
        return new PrimeFieldElement(WordArithmetic.toWords(256, new BigInteger(hex, 16)));
    }

    private static BigInteger big(FieldElement element) {
        // Rebuilds the value from eight 32-bit words, with index 7 the most significant; the mask
        // reads each word as unsigned, so words {5, 1, 0, ...} give 2^32 + 5.
        BigInteger value = BigInteger.ZERO;
        for (int i = 7; i >= 0; i--) {
            value = value.shiftLeft(32).or(BigInteger.valueOf(((PrimeFieldElement) element).values[i] & 0xFFFFFFFFL));
        }
        return value;
    }

    // Affine x and y of a Jacobian point, checked against y^2 = x^3 + 7.
    private static BigInteger[] affineOnCurve(CurvePoint point) {
        // Jacobian coordinates give x = X/Z^2 and y = Y/Z^3; modInverse throws ArithmeticException
        // when Z is zero mod P, so a point at infinity cannot be passed here.
        BigInteger zInverse = big(point.getZCoord()).modInverse(P);
        BigInteger x = big(point.x).multiply(zInverse.pow(2)).mod(P);
        BigInteger y = big(point.y).multiply(zInverse.pow(3)).mod(P);
        // The curve check runs before returning, so every comparison built on this helper also
        // checks that both points lie on the curve.
        assertEquals(x.pow(3).add(BigInteger.valueOf(7)).mod(P), y.pow(2).mod(P));
        return new BigInteger[] {x, y};
    }

    @Test
    public void primePointAdditionAndDoublingAgreeOnTheCurve() {
        BinaryPoint g = new BinaryPoint(null,
                prime("79BE667EF9DCBBAC55A06295CE870B07029BFCDB2DCE28D959F2815B16F81798"),
                prime("483ADA7726A3C4655DA4FBFC0E1108A8FD17B448A68554199C47D08FFB10D4B8"),
                new FieldElement[] {prime("1")});
        // three is 2G + G through add, and four is 2G doubled again.
        CurvePoint three = g.twice().add(g);
        CurvePoint four = g.twice().twice();
        assertArrayEquals(affineOnCurve(three), affineOnCurve(g.addSafe(g)));
        // 3G + 4G with both z coordinates not one, against 2·3G + G.
        assertArrayEquals(affineOnCurve(three.add(four)), affineOnCurve(three.addSafe(g)));
    }

    // lambda^2 + lambda = x^2 + a + b/x^2 for an affine (x, lambda).
    private static boolean onCurve(Sect571Curve curve, CurvePoint point) {
        // Dividing y^2 + xy = x^3 + a·x^2 + b by x^2 with y = (lambda + x)·x gives this form; x
        // must be nonzero, since its square is inverted.
        BinaryFieldElement x = (BinaryFieldElement) point.x, lambda = (BinaryFieldElement) point.y;
        BinaryFieldElement xx = x.square();
        BinaryFieldElement right = xx.add((BinaryFieldElement) curve.coefficientA)
                .add(((BinaryFieldElement) curve.coefficientB).multiply(xx.invert()));
        return java.util.Arrays.equals(lambda.square().add(lambda).values, right.values);
    }

    // A point found by solving lambda^2 + lambda = c with the half-trace of c.
    private static CurvePoint somePoint(Sect571Curve curve) {
        // Tries x = 2, 3, ... until the computed lambda passes onCurve; starting at 2 keeps x
        // nonzero for the inversions below.
        for (int i = 2; ; i++) {
            BinaryFieldElement x = new BinaryFieldElement(BigInteger.valueOf(i));
            BinaryFieldElement c = x.square().add((BinaryFieldElement) curve.coefficientB).add(x.square().invert());
            BinaryFieldElement h = c;
            // After 285 steps of h^4 + c, h = c + c^4 + c^16 + ..., the half-trace for the odd
            // degree 571, since (571 − 1)/2 = 285; when c has trace zero h^2 + h = c, and
            // otherwise the check below fails and the next x is tried.
            for (int j = 0; j < 285; j++) {
                h = h.square().square().add(c);
            }
            CurvePoint point = curve.createRawPoint(x, h);
            if (onCurve(curve, point)) return point;
        }
    }

    @Test
    public void binaryScalarMultiplicationThroughTheLookupTableAgreesWithDoubleAndAdd() {
        Sect571Curve curve = new Sect571Curve();
        CurvePoint p = somePoint(curve);
        // multiples[i] holds (i + 1)·P in affine form, for example multiples[4] = 5P, so the entry
        // for a nibble n is read at n − 1.
        CurvePoint[] multiples = new CurvePoint[15];
        multiples[0] = p;
        for (int i = 1; i < 15; i++) {
            multiples[i] = multiples[i - 1].add(p).normalize();
        }
        WordArithmetic table = curve.createLookupTable(multiples, 15);
        // A 96-bit scalar from a fixed seed, read as 24 nibbles while shift runs 92, 88, ..., 0.
        BigInteger k = new BigInteger(96, new Random(7));

        CurvePoint windowed = curve.getInfinity();
        for (int shift = 92; shift >= 0; shift -= 4) {
            // Four doublings move the accumulator up by one nibble; doubling infinity returns
            // infinity, so the first pass starts cleanly, and a nibble 0xB then adds lookup(10) =
            // 11P.
            windowed = windowed.twice().twice().twice().twice();
            int nibble = k.shiftRight(shift).intValue() & 15;
            if (nibble != 0) windowed = windowed.add(table.lookup(nibble - 1));
        }
        CurvePoint doubled = curve.getInfinity();
        // Reference result by plain double-and-add from the top bit of k.
        for (int i = k.bitLength() - 1; i >= 0; i--) {
            doubled = doubled.twice();
            if (k.testBit(i)) doubled = doubled.add(p);
        }
        // Normalizing both gives z one, so x and lambda can be compared word by word.
        CurvePoint a = windowed.normalize(), b = doubled.normalize();
        assertTrue(onCurve(curve, a));
        assertArrayEquals(((BinaryFieldElement) a.x).values, ((BinaryFieldElement) b.x).values);
        assertArrayEquals(((BinaryFieldElement) a.y).values, ((BinaryFieldElement) b.y).values);
        // The affine y, from x and lambda, satisfies y^2 + xy = x^3 + a·x^2 + b.
        BinaryFieldElement ax = (BinaryFieldElement) a.x, ay = (BinaryFieldElement) a.getAffineY();
        assertArrayEquals(ay.square().add(ax.multiply(ay)).values, ax.square().multiply(ax)
                .add(((BinaryFieldElement) curve.coefficientA).multiply(ax.square()))
                .add((BinaryFieldElement) curve.coefficientB).values);
        // 2P + 3P with both z coordinates not one is the table's 5P; P - P is infinity.
        CurvePoint five = p.twice().add(p.twice().add(p)).normalize();
        assertArrayEquals(((BinaryFieldElement) table.lookup(4).x).values, ((BinaryFieldElement) five.x).values);
        // Negation keeps x and adds one to lambda, so add finds B zero and A nonzero and returns
        // infinity.
        assertTrue(p.add(p.negate()).isInfinity());
    }

    @Test
    public void binaryFieldAddMultiplyInvertRoundTrip() {
        Random random = new Random(3);
        BinaryFieldElement a = new BinaryFieldElement(new BigInteger(571, random));
        BinaryFieldElement b = new BinaryFieldElement(new BigInteger(571, random));
        // Addition in characteristic two cancels, so adding b twice gives back a.
        assertArrayEquals(a.values, a.add(b).add(b).values);
        // Multiplying by b and then by its inverse must restore a, so a wrong reduction or inverse
        // shows up as a mismatch.
        assertArrayEquals(a.values, a.multiply(b).multiply(b.invert()).values);
        // x^570 · x = x^571 = x^10 + x^5 + x^2 + 1.
        BinaryFieldElement product = new BinaryFieldElement(BigInteger.ONE.shiftLeft(570))
                .multiply(new BinaryFieldElement(BigInteger.valueOf(2)));
        assertArrayEquals(new BinaryFieldElement(BigInteger.valueOf(0x425)).values, product.values);
    }
}
