package params;

import com.adyen.checkout.components.core.Amount;
import com.adyen.checkout.core.Environment;

import java.util.Locale;

/**
 * The values every payment component's params carry, read as functions. config.ComponentParams
 * is the same thing read through getters, and is one of these.
 */
public interface ComponentParams {
    Locale shopperLocale();

    Environment environment();

    String clientKey();

    AnalyticsParams analyticsParams();

    /**
     * This has no getter counterpart in config.ComponentParams, so each implementation answers it
     * directly.
     */
    boolean isCreatedByDropIn();

    Amount amount();
}
