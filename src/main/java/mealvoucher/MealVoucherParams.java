/*
 * Meal voucher component settings: a shared CommonComponentParams plus three component flags. Each
 * getter of the ComponentParams interface reads straight from the shared object, so locale, client
 * key, environment, analytics, amount and drop-in origin are not held here.
 */
package mealvoucher;

import com.adyen.checkout.components.core.Amount;
import com.adyen.checkout.core.Environment;

import params.AnalyticsParams;
import config.CommonComponentParams;
import config.ComponentParams;

import java.util.Locale;

/**
 * The meal voucher component's params: the common values and its three switches.
 */
public final class MealVoucherParams implements ComponentParams {
    /**
     * Every ComponentParams getter below reads this object, so a null here makes each of them
     * throw.
     */
    public final CommonComponentParams commonComponentParams;
    /**
     * The three flags exist only in this class, and no interface getter exposes them; callers read
     * these fields directly.
     */
    public final boolean isStorePaymentFieldVisible;
    public final boolean isPartialPaymentSupported;
    public final boolean isSubmitButtonVisible;

    public MealVoucherParams(CommonComponentParams commonComponentParams, boolean isStorePaymentFieldVisible,
            boolean isPartialPaymentSupported, boolean isSubmitButtonVisible) {
        this.commonComponentParams = commonComponentParams;
        this.isStorePaymentFieldVisible = isStorePaymentFieldVisible;
        this.isPartialPaymentSupported = isPartialPaymentSupported;
        this.isSubmitButtonVisible = isSubmitButtonVisible;
    }

    @Override
    public Locale getShopperLocale() {
        return this.commonComponentParams.shopperLocale;
    }

    @Override
    public String getClientKey() {
        return this.commonComponentParams.clientKey;
    }

    @Override
    public Environment getEnvironment() {
        return this.commonComponentParams.environment;
    }

    @Override
    public AnalyticsParams getAnalyticsParams() {
        return this.commonComponentParams.analyticsParams;
    }

    @Override
    public Amount getAmount() {
        return this.commonComponentParams.amount;
    }

    @Override
    public boolean isCreatedByDropIn() {
        return this.commonComponentParams.isCreatedByDropIn;
    }
}
