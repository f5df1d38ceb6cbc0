package app.ec;

import app.math.WordArithmetic;

/**
 * What the fixed-point comb precomputes for a point: the table of its comb sums, the comb width
 * and the offset added once at the end.
 */
public final class FixedPointInfo {
    public final WordArithmetic lookupTable;
    public final int width;
    public final CurvePoint offset;

    /**
     * Stores the values as given, with no check that width matches the table.
     */
    public FixedPointInfo(WordArithmetic lookupTable, int width, CurvePoint offset) {
        this.lookupTable = lookupTable;
        this.width = width;
        this.offset = offset;
    }
}
