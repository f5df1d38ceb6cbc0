package app.math;

import java.util.Arrays;

/**
 * Fixed array of int words; the given array is copied on construction.
 *
 */
public final class Words {
    public final int[] values;

    public Words(int[] values) {
        // Copied so later changes to the caller's array don't alter equality or hash. A null array
        // throws.
        this.values = values.clone();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Words)) return false;
        int[] otherValues = ((Words) other).values;
        return Arrays.equals(this.values, otherValues);
    }

    @Override
    public final int hashCode() {
        return org.bouncycastle.util.Arrays.hashCode(this.values);
    }

}
