/*
 * Value object for a component's analytics level; equals and hashCode depend only on level.
 */
package params;

import com.adyen.checkout.components.core.internal.ui.model.AnalyticsParamsLevel;

/**
 * How much a component reports about its use.
 */
public class AnalyticsParams {
    public final AnalyticsParamsLevel level;

    public AnalyticsParams(AnalyticsParamsLevel level) {
        this.level = level;
    }

    @Override
    public boolean equals(Object other) {
        // Levels compare by reference. Two instances that both hold null are equal, and an
        // instance of a subclass can equal this one.
        return other instanceof AnalyticsParams && ((AnalyticsParams) other).level == this.level;
    }

    @Override
    public int hashCode() {
        return this.level == null ? 0 : this.level.hashCode();
    }

    @Override
    public String toString() {
        return "AnalyticsParams(level=" + this.level + ")";
    }
}
