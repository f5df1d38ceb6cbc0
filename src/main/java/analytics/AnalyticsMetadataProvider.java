/*
 * Holds the shopper and setup details that go with analytics events, as public final fields that
 * the constructor sets once and that never change afterwards.
 */
package analytics;

import android.app.Application;

import com.adyen.checkout.components.core.Amount;
import com.adyen.checkout.components.core.internal.analytics.c_2;
import com.adyen.checkout.components.core.internal.ui.model.AnalyticsParamsLevel;

import java.util.Locale;

/**
 * What the analytics repository reports about the shopper's setup with its events.
 */
public final class AnalyticsMetadataProvider {
    public final Application application;
    public final Locale shopperLocale;
    public final boolean isCreatedByDropIn;
    public final AnalyticsParamsLevel level;
    public final Amount amount;
    public final c_2 source;
    public final String initialPaymentMethodType;

    /**
     * Stores each argument unchanged: nothing is checked for null or copied, so a null or a later
     * change to a passed object reaches the analytics code as is.
     */
    public AnalyticsMetadataProvider(Application application, Locale shopperLocale, boolean isCreatedByDropIn,
            AnalyticsParamsLevel level, Amount amount, c_2 source, String initialPaymentMethodType) {
        this.application = application;
        this.shopperLocale = shopperLocale;
        this.isCreatedByDropIn = isCreatedByDropIn;
        this.level = level;
        this.amount = amount;
        this.source = source;
        this.initialPaymentMethodType = initialPaymentMethodType;
    }
}
