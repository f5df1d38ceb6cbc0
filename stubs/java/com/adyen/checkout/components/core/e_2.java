// Stand-in for a class of the payment library (a billing service that is not served here): the checkout
// configuration (shrunk name): the shared settings and one configuration per payment method type.
package com.adyen.checkout.components.core;

import com.adyen.checkout.components.core.internal.ui.model.AnalyticsParamsLevel;
import com.adyen.checkout.core.Environment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class e_2 {
    public final Environment environment;
    public final String clientKey;
    public final Locale shopperLocale;
    public final Amount amount;
    public final AnalyticsParamsLevel analyticsLevel;
    private final Map<String, Object> configurations;

    public e_2(Environment environment, String clientKey, Locale shopperLocale, Amount amount,
            AnalyticsParamsLevel analyticsLevel, Map<String, Object> configurations) {
        this.environment = environment;
        this.clientKey = clientKey;
        this.shopperLocale = shopperLocale;
        this.amount = amount;
        this.analyticsLevel = analyticsLevel;
        this.configurations = new HashMap<>(configurations);
    }

    /** The configuration of one payment method type, or null. */
    public Object c(String paymentMethodType) {
        return configurations.get(paymentMethodType);
    }
}
