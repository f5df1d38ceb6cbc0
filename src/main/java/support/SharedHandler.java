package support;

import com.adyen.checkout.components.core.internal.data.api.AnalyticsService;

import ecpoint.EcPoint;

/**
 * One class for two helpers that the build merged. Variant 13 is the fixed-point comb's
 * precomputation callback for a point of a curve; the other is the analytics remote store, the
 * service and client key that analytics events are sent with.
 */
public final class SharedHandler {
    public final int variant;
    public final EcPoint.Curve curve;
    public final EcPoint point;
    public final AnalyticsService analyticsService;
    public final String clientKey;

    public SharedHandler(int variant, EcPoint.Curve curve, EcPoint point) {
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
}
