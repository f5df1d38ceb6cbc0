/*
 * Carries a Google Pay component's output state, namely whether the button shows, whether loading
 * is in progress and the returned PaymentData if any, with hand-written equality, hashing and
 * string form over these three values.
 */
package app.googlepay

import com.google.android.gms.wallet.PaymentData

class GooglePayOutputData(val isButtonVisible: Boolean, val isLoading: Boolean, val paymentData: PaymentData?) {
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is GooglePayOutputData -> false
            this.isButtonVisible != other.isButtonVisible -> false
            this.isLoading != other.isLoading -> false
            this.paymentData != other.paymentData -> false
            else -> true
        }
    }

    /**
     * A null paymentData adds 0, so two outputs without payment data hash alike whenever both
     * flags match.
     */
    override fun hashCode(): Int {
        var result = this.isButtonVisible.hashCode()
        result = 31 * result + this.isLoading.hashCode()
        result = 31 * result + (this.paymentData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GooglePayOutputData(isButtonVisible=" + this.isButtonVisible + ", isLoading=" + this.isLoading + ", paymentData=" + this.paymentData + ")"
    }
}
