/*
 * Holds the resolved settings for a Google Pay component: the shared commonComponentParams plus
 * Google Pay options such as gateway merchant id, price status, country, allowed auth methods and
 * card networks, prepaid and credit card rules, and email and address requirements. Locale, client
 * key, environment, configuration and the store-payment flag are not stored here; each read goes
 * through to commonComponentParams, so those values always match that object. Equality, hashing
 * and the string form are written by hand over all twenty constructor values, giving the class
 * value semantics.
 */
package app.googlepay

import B1.CommonComponentParams
import B1.ComponentConfiguration
import B1.ComponentParams

import com.adyen.checkout.components.core.Amount
import com.adyen.checkout.googlepay.BillingAddressParameters
import com.adyen.checkout.googlepay.MerchantInfo
import com.adyen.checkout.googlepay.ShippingAddressParameters
import com.adyen.checkout.googlepay.d_2
import com.adyen.checkout.core.Environment as c_2

import java.util.Locale

class GooglePayComponentParams(
 val commonComponentParams: CommonComponentParams,
 override val amount: Amount,
 val isSubmitButtonVisible: Boolean,
 val gatewayMerchantId: String?,
 val googlePayEnvironment: Int,
 val totalPriceStatus: String?,
 val countryCode: String?,
 val merchantInfo: MerchantInfo?,
 val allowedAuthMethods: List<String>,
 val allowedCardNetworks: List<String>,
 val isAllowPrepaidCards: Boolean,
 val isAllowCreditCards: Boolean?,
 val isAssuranceDetailsRequired: Boolean?,
 val isEmailRequired: Boolean,
 val isExistingPaymentMethodRequired: Boolean,
 val isShippingAddressRequired: Boolean,
 val shippingAddressParameters: ShippingAddressParameters?,
 val isBillingAddressRequired: Boolean,
 val billingAddressParameters: BillingAddressParameters?,
 val googlePayButtonStyling: d_2?,
) : ComponentParams {
    /**
     * These overrides read commonComponentParams on every access rather than caching, so two
     * instances sharing one common object report the same locale, key, environment, configuration
     * and store flag.
     */
    override val locale: Locale get() = this.commonComponentParams.locale
    override val clientKey: String get() = this.commonComponentParams.clientKey
    override val environment: c_2 get() = this.commonComponentParams.environment
    override val configuration: ComponentConfiguration get() = this.commonComponentParams.configuration
    override val isStorePaymentMethodEnabled: Boolean get() = this.commonComponentParams.isStorePaymentMethodEnabled

    /**
     * Checks identity first, then type, then each constructor value in declaration order, and
     * returns false at the first mismatch. Nullable values match when both are null. The lists
     * compare element by element in order, so the same card networks listed in a different order
     * make two instances unequal.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is GooglePayComponentParams -> false
            this.commonComponentParams != other.commonComponentParams -> false
            this.amount != other.amount -> false
            this.isSubmitButtonVisible != other.isSubmitButtonVisible -> false
            this.gatewayMerchantId != other.gatewayMerchantId -> false
            this.googlePayEnvironment != other.googlePayEnvironment -> false
            this.totalPriceStatus != other.totalPriceStatus -> false
            this.countryCode != other.countryCode -> false
            this.merchantInfo != other.merchantInfo -> false
            this.allowedAuthMethods != other.allowedAuthMethods -> false
            this.allowedCardNetworks != other.allowedCardNetworks -> false
            this.isAllowPrepaidCards != other.isAllowPrepaidCards -> false
            this.isAllowCreditCards != other.isAllowCreditCards -> false
            this.isAssuranceDetailsRequired != other.isAssuranceDetailsRequired -> false
            this.isEmailRequired != other.isEmailRequired -> false
            this.isExistingPaymentMethodRequired != other.isExistingPaymentMethodRequired -> false
            this.isShippingAddressRequired != other.isShippingAddressRequired -> false
            this.shippingAddressParameters != other.shippingAddressParameters -> false
            this.isBillingAddressRequired != other.isBillingAddressRequired -> false
            this.billingAddressParameters != other.billingAddressParameters -> false
            this.googlePayButtonStyling != other.googlePayButtonStyling -> false
            else -> true
        }
    }

    /**
     * Folds every value that equals compares into a polynomial with multiplier 31, starting from
     * commonComponentParams, so instances that are equal always produce the same hash. Null values
     * contribute 0.
     */
    override fun hashCode(): Int {
        var result = this.commonComponentParams.hashCode()
        result = 31 * result + this.amount.hashCode()
        result = 31 * result + this.isSubmitButtonVisible.hashCode()
        // Calling hashCode on a nullable String here and for totalPriceStatus uses Kotlin's
        // Any?.hashCode extension, which returns 0 for null, the same result as the ?: 0 form used
        // on the other nullable fields.
        result = 31 * result + this.gatewayMerchantId.hashCode()
        // The Int is added as its own hash value: for example, a running result of 5 and an
        // environment of 3 give 31 * 5 + 3 = 158.
        result = 31 * result + this.googlePayEnvironment
        result = 31 * result + this.totalPriceStatus.hashCode()
        result = 31 * result + (this.countryCode?.hashCode() ?: 0)
        result = 31 * result + (this.merchantInfo?.hashCode() ?: 0)
        result = 31 * result + this.allowedAuthMethods.hashCode()
        result = 31 * result + this.allowedCardNetworks.hashCode()
        result = 31 * result + this.isAllowPrepaidCards.hashCode()
        result = 31 * result + (this.isAllowCreditCards?.hashCode() ?: 0)
        result = 31 * result + (this.isAssuranceDetailsRequired?.hashCode() ?: 0)
        result = 31 * result + this.isEmailRequired.hashCode()
        result = 31 * result + this.isExistingPaymentMethodRequired.hashCode()
        result = 31 * result + this.isShippingAddressRequired.hashCode()
        result = 31 * result + (this.shippingAddressParameters?.hashCode() ?: 0)
        result = 31 * result + this.isBillingAddressRequired.hashCode()
        result = 31 * result + (this.billingAddressParameters?.hashCode() ?: 0)
        result = 31 * result + (this.googlePayButtonStyling?.hashCode() ?: 0)
        return result
    }

    /**
     * Concatenates every value in constructor order, with commonComponentParams rendered by its
     * own toString and null values printed as null.
     */
    override fun toString(): String {
        return "GooglePayComponentParams(commonComponentParams=" + this.commonComponentParams + ", amount=" + this.amount + ", isSubmitButtonVisible=" + this.isSubmitButtonVisible + ", gatewayMerchantId=" + this.gatewayMerchantId + ", googlePayEnvironment=" + this.googlePayEnvironment + ", totalPriceStatus=" + this.totalPriceStatus + ", countryCode=" + this.countryCode + ", merchantInfo=" + this.merchantInfo + ", allowedAuthMethods=" + this.allowedAuthMethods + ", allowedCardNetworks=" + this.allowedCardNetworks + ", isAllowPrepaidCards=" + this.isAllowPrepaidCards + ", isAllowCreditCards=" + this.isAllowCreditCards + ", isAssuranceDetailsRequired=" + this.isAssuranceDetailsRequired + ", isEmailRequired=" + this.isEmailRequired + ", isExistingPaymentMethodRequired=" + this.isExistingPaymentMethodRequired + ", isShippingAddressRequired=" + this.isShippingAddressRequired + ", shippingAddressParameters=" + this.shippingAddressParameters + ", isBillingAddressRequired=" + this.isBillingAddressRequired + ", billingAddressParameters=" + this.billingAddressParameters + ", googlePayButtonStyling=" + this.googlePayButtonStyling + ")"
    }
}
