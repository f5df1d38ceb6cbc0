// Stand-in for a class of the payment library (a billing service that is not served here): the
// analytics repository (shrunk name): its local stores and providers.
package com.adyen.checkout.components.core.internal.analytics.data;

import analytics.AnalyticsMetadataProvider;
import analytics.FingerprintProvider;

import com.adyen.checkout.components.core.internal.analytics.data.local.b_2;
import com.adyen.checkout.components.core.internal.analytics.data.local.c_2;

import support.SharedHandler;

public final class a_2 {
    public final b_2 eventStore;
    public final c_2 errorStore;
    public final com.adyen.checkout.components.core.internal.analytics.data.local.a_2 infoStore;
    public final SharedHandler remoteStore;
    public final AnalyticsMetadataProvider metadataProvider;
    public final FingerprintProvider fingerprintProvider;

    public a_2(b_2 eventStore, c_2 errorStore,
            com.adyen.checkout.components.core.internal.analytics.data.local.a_2 infoStore,
            SharedHandler remoteStore, AnalyticsMetadataProvider metadataProvider,
            FingerprintProvider fingerprintProvider) {
        this.eventStore = eventStore;
        this.errorStore = errorStore;
        this.infoStore = infoStore;
        this.remoteStore = remoteStore;
        this.metadataProvider = metadataProvider;
        this.fingerprintProvider = fingerprintProvider;
    }
}
