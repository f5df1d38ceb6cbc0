package support;

import app.ec.Curve;
import app.ec.CurvePoint;
import app.ec.FixedPointInfo;

import com.adyen.checkout.components.core.internal.data.api.AnalyticsService;

import java.math.BigInteger;

/**
 * One class for two helpers that the build merged. Variant 13 is the fixed-point comb's
 * precomputation callback for a point of a curve; the other is the analytics remote store, the
 * service and client key that analytics events are sent with.
 */
public final class SharedHandler {
    public final int variant;
    public final Curve curve;
    public final CurvePoint point;
    public final AnalyticsService analyticsService;
    public final String clientKey;

    public SharedHandler(int variant, Curve curve, CurvePoint point) {
        this.variant = variant;
        this.curve = curve;
        this.point = point;
        this.analyticsService = null;
        this.clientKey = null;
    }

    public SharedHandler(AnalyticsService analyticsService, String clientKey) {
        this.variant = 0;
        this.curve = null;
        this.point = null;
        this.analyticsService = analyticsService;
        this.clientKey = clientKey;
    }

    /**
     * Variant 13: the comb's table for the point. With d columns of width bits each, entry i is
     * the point plus 2^(j·d)·point for each bit j set in i; the offset, point - 2^d·point, takes
     * back the (2^d - 1)·point that the point in every entry adds over the columns.
     */
    public Object precompute() {
        BigInteger order = curve.order;
        // Without a known order, the field size plus one bounds the scalar's bits.
        int bits = order == null ? curve.getFieldSize() + 1 : order.bitLength();
        // Above 250 bits a wider comb is used, with a table of 64 entries instead of 32.
        int width = bits > 250 ? 6 : 5;
        // Rounds up: 256 bits at width 6 give 43 columns, which cover 258 bits.
        int columns = (bits + width - 1) / width;
        CurvePoint[] powers = new CurvePoint[width];
        powers[0] = point;
        // powers[i] is 2^(i·columns)·point: each step doubles the previous power once per column.
        for (int i = 1; i < width; i++) {
            powers[i] = powers[i - 1];
            for (int j = 0; j < columns; j++) {
                powers[i] = powers[i].twice();
            }
        }
        // Entry 0 is the point itself, and every other entry builds on it.
        CurvePoint[] table = new CurvePoint[1 << width];
        table[0] = point.normalize();
        // Going from the top bit down, entry i - step has its lower bits clear, so it is already
        // filled.
        for (int bit = width - 1; bit >= 0; bit--) {
            int step = 1 << bit;
            for (int i = step; i < table.length; i += step << 1) {
                table[i] = table[i - step].add(powers[bit]).normalize();
            }
        }
        CurvePoint offset = point.add(powers[1].negate());
        return new FixedPointInfo(curve.createLookupTable(table, table.length), width, offset);
    }
}
