/*
 * Bridges the getter-style reads to the function-style reads of params.ComponentParams: an
 * implementer supplies the five getters, and each default method forwards to its getter, so both
 * forms answer the same value.
 */
package config;

import com.adyen.checkout.components.core.Amount;
import com.adyen.checkout.core.Environment;

import java.util.Locale;

import params.AnalyticsParams;

/**
 * A component's params read through getters; the function-style reads of params.ComponentParams
 * answer the same values.
 */
public interface ComponentParams extends params.ComponentParams {
    Locale getShopperLocale();

    String getClientKey();

    Environment getEnvironment();

    AnalyticsParams getAnalyticsParams();

    Amount getAmount();

    /**
     * An implementer that overrides one of these defaults could make the two forms disagree.
     */
    @Override
    default Locale shopperLocale() {
        return getShopperLocale();
    }

    @Override
    default Environment environment() {
        return getEnvironment();
    }

    @Override
    default String clientKey() {
        return getClientKey();
    }

    @Override
    default params.AnalyticsParams analyticsParams() {
        return getAnalyticsParams();
    }

    @Override
    default Amount amount() {
        return getAmount();
    }
}
