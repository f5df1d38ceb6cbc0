/*
 * Gives an element's BigInteger value and an int from getBits.
 */
package app.math;

import java.math.BigInteger;

public interface FieldElement {
    BigInteger getValue();

    int getBits();

}
