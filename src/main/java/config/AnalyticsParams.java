package config;

import com.adyen.checkout.components.core.internal.ui.model.AnalyticsParamsLevel;

/**
 * params.AnalyticsParams under the name the config-style params use.
 */
public class AnalyticsParams extends params.AnalyticsParams {
    public AnalyticsParams(AnalyticsParamsLevel level) {
        super(level);
    }
}
