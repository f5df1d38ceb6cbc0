/*
 * Declares the values each payment component's params expose; CommonComponentParams holds all of
 * these except the amount.
 */
package B1

import com.adyen.checkout.components.core.Amount
import com.adyen.checkout.core.Environment

import java.util.Locale

/**
 * The values every payment component's params carry.
 */
interface ComponentParams {
    val amount: Amount
    val locale: Locale
    val clientKey: String
    val environment: Environment
    val configuration: ComponentConfiguration
    val isStorePaymentMethodEnabled: Boolean
}
