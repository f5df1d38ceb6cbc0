package androidx.concurrent.futures;

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult;

/**
 * Shrunk helper shared by the 3-D Secure fragments (atd, core, sdk, threeds): the counter
 * arithmetic of their opaque branches, the boolean result wrapper of the collectors, and two
 * helpers of the hidden runtime checks.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * (first + second - step) mod modulus. The callers pass the two halves of a sum
     * (counter &amp; k, counter | k), or a pair-table column with its width to step one column back.
     */
    public static int c(int first, int second, int step, int modulus) {
        // Java's % takes the dividend's sign, so a negative sum gives a negative result: c(1, 2,
        // 6, 5) = -3 % 5 = -3, not 2.
        return (first + second - step) % modulus;
    }

    /**
     * (first - second - step) mod modulus. The callers pass a sum split so that the second part is
     * negated and one less, e.g. (counter &amp; k, ~(counter | k)).
     */
    public static int x(int first, int second, int step, int modulus) {
        // Same sign rule as c: x(7, 2, 1, 3) = 4 % 3 = 1.
        return (first - second - step) % modulus;
    }

    /** The mixed seed of a runtime check: the linear term value * factor + addend, plus the carried seed. */
    public static int w(int value, int factor, int addend, int seed) {
        // Plain int arithmetic, so overflow wraps silently: w(3, 4, 5, 6) = 23.
        return value * factor + addend + seed;
    }

    /**
     * The mixed seed of a runtime check that found something. How the shift is applied to the
     * carried seed is not known, so this fails rather than give a made-up number.
     */
    public static int d(int value, int factor, int addend, int shift, int seed) {
        throw new UnsupportedOperationException("a_2.d: the seed mixing of a hidden runtime check is not available");
    }

    /**
     * Always a success result, with the flag wrapped unchanged.
     */
    public static DeviceParameterResult.Success.BooleanValue f(boolean value) {
        return new DeviceParameterResult.Success.BooleanValue(value);
    }

    /**
     * Runs a member of a class whose name comes from the hidden strings; the names are blank in this
     * build, so this fails.
     */
    public static void v(Object receiver, String className, String memberName) {
        throw new UnsupportedOperationException("a_2.v: hidden member " + memberName + " of a hidden class is not available");
    }
}
