package ecpoint;

/**
 * What the fixed-point comb precomputes for a point: the table of its comb sums, the comb width
 * and the offset added once at the end.
 */
public final class FixedPointInfo {
    public final LookupTable lookupTable;
    public final int width;
    public final EcPoint offset;

    public FixedPointInfo(LookupTable lookupTable, int width, EcPoint offset) {
        this.lookupTable = lookupTable;
        this.width = width;
        this.offset = offset;
    }

    public interface LookupTable {
        EcPoint lookup(int index);
    }
}
