/*
 * Immutable settings for a Boleto payment component. They combine the shared Adyen checkout
 * settings with submit-button visibility, email visibility and address settings. The
 * ComponentParams getters all delegate to the common params, while equals, hashCode and toString
 * cover all four fields.
 */
package ui.state;

import com.adyen.checkout.components.core.Amount;

import params.AnalyticsParams;
import config.CommonComponentParams;
import config.ComponentParams;

import hashing.HashCodes;

import java.util.Locale;

import model.AddressParams;

public final class BoletoComponentParams
implements ComponentParams {
    public final CommonComponentParams commonComponentParams;
    public final boolean emailVisible;
    public final boolean isSubmitButtonVisible;
    public final AddressParams.Settings addressParams;

    public BoletoComponentParams(CommonComponentParams commonComponentParams, boolean isSubmitButtonVisible, AddressParams.Settings addressParams, boolean emailVisible) {
        this.commonComponentParams = commonComponentParams;
        this.isSubmitButtonVisible = isSubmitButtonVisible;
        this.addressParams = addressParams;
        this.emailVisible = emailVisible;
    }

    @Override
    public Locale getShopperLocale() {
        // Each interface getter reads straight from commonComponentParams; only the three
        // Boleto-specific fields live in this class.
        return this.commonComponentParams.shopperLocale;
    }

    @Override
    public String getClientKey() {
        return this.commonComponentParams.clientKey;
    }

    @Override
    public com.adyen.checkout.core.Environment getEnvironment() {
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

    /**
     * Compares fields in the order common params, submit flag, address params, email flag, and
     * stops at the first difference. Both commonComponentParams and addressParams must be
     * non-null, since equals is called on them.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof BoletoComponentParams)) {
            return false;
        }
        BoletoComponentParams boletoComponentParams = (BoletoComponentParams)object;
        if (!this.commonComponentParams.equals(boletoComponentParams.commonComponentParams)) {
            return false;
        }
        if (this.isSubmitButtonVisible != boletoComponentParams.isSubmitButtonVisible) {
            return false;
        }
        if (!this.addressParams.equals(boletoComponentParams.addressParams)) {
            return false;
        }
        return this.emailVisible == boletoComponentParams.emailVisible;
    }

    @Override
    public int hashCode() {
        // Depends only on the four fields that equals compares, so equal objects hash alike. The
        // common params come first, then the submit flag, the address params and the email flag,
        // scaled by 31 between steps.
        return Boolean.hashCode(this.emailVisible) + (this.addressParams.hashCode() + HashCodes.combine(this.commonComponentParams.hashCode() * 31, 31, this.isSubmitButtonVisible)) * 31;
    }

    @Override
    public String toString() {
        return com.google.android.gms.measurement.internal.a_2.l(new StringBuilder("BoletoComponentParams(commonComponentParams=")
                .append(this.commonComponentParams).append(", isSubmitButtonVisible=").append(this.isSubmitButtonVisible)
                .append(", addressParams=").append(this.addressParams)
                .append(", isEmailVisible="), this.emailVisible, ")");
    }
}
