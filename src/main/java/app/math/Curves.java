/*
 * Shared field-element constants for the integers two and three.
 */
package app.math;

import java.math.BigInteger;

public abstract class Curves {
    public static final FieldElementImpl TWO = new FieldElementImpl(BigInteger.valueOf(2L));
    public static final FieldElementImpl THREE = new FieldElementImpl(BigInteger.valueOf(3L));

}
