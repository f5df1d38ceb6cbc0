/*
 * An immutable value holding the six settings that payment components share, compared field by
 * field so that two instances with the same settings are equal and hash alike.
 */
package config;

import com.adyen.checkout.components.core.Amount;
import com.adyen.checkout.core.Environment;

import java.util.Locale;

import params.AnalyticsParams;
import java.util.Objects;

/**
 * The values all components share; a component's params read theirs from here.
 */
public final class CommonComponentParams {
    public final Locale shopperLocale;
    public final Environment environment;
    public final String clientKey;
    public final AnalyticsParams analyticsParams;
    public final boolean isCreatedByDropIn;
    public final Amount amount;

    public CommonComponentParams(Locale shopperLocale, Environment environment, String clientKey,
            AnalyticsParams analyticsParams, boolean isCreatedByDropIn, Amount amount) {
        this.shopperLocale = shopperLocale;
        this.environment = environment;
        this.clientKey = clientKey;
        this.analyticsParams = analyticsParams;
        this.isCreatedByDropIn = isCreatedByDropIn;
        this.amount = amount;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (!(other instanceof CommonComponentParams)) {
            return false;
        }
        CommonComponentParams that = (CommonComponentParams) other;
        // Locale, client key, analytics params and amount go through Objects.equals, so two null
        // fields count as equal; the environment is matched by identity and the flag by value.
        return Objects.equals(shopperLocale, that.shopperLocale) && environment == that.environment
                && Objects.equals(clientKey, that.clientKey) && Objects.equals(analyticsParams, that.analyticsParams)
                && isCreatedByDropIn == that.isCreatedByDropIn && Objects.equals(amount, that.amount);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal instances get equal hashes;
        // the boolean is boxed by Objects.hash.
        return Objects.hash(shopperLocale, environment, clientKey, analyticsParams, isCreatedByDropIn, amount);
    }

    @Override
    public String toString() {
        // Every field is included in the text, the client key as well.
        return "CommonComponentParams(shopperLocale=" + shopperLocale + ", environment=" + environment
                + ", clientKey=" + clientKey + ", analyticsParams=" + analyticsParams
                + ", isCreatedByDropIn=" + isCreatedByDropIn + ", amount=" + amount + ")";
    }
}
