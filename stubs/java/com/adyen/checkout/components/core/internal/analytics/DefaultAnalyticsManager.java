// Stand-in for a class of the payment library (a billing service that is not served here): the
// analytics manager; nothing here sends events.
package com.adyen.checkout.components.core.internal.analytics;

import com.adyen.checkout.components.core.internal.analytics.data.a_2;

import params.AnalyticsParams;

public final class DefaultAnalyticsManager {
    public final a_2 repository;
    public final AnalyticsParams analyticsParams;

    public DefaultAnalyticsManager(a_2 repository, AnalyticsParams analyticsParams) {
        this.repository = repository;
        this.analyticsParams = analyticsParams;
    }
}
