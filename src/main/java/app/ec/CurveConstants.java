/*
 * Shares BigInteger one, used for default z coordinates and cofactor checks.
 */
package app.ec;

import java.math.BigInteger;

public final class CurveConstants {
    public static final BigInteger ONE = BigInteger.valueOf(1L);

    private CurveConstants() {
    }
}
