package B1

import com.adyen.checkout.core.Environment

import java.util.Locale

/**
 * The values shared by all component params, without the amount; a component's params delegate
 * to it.
 */
data class CommonComponentParams(
    val locale: Locale,
    val clientKey: String,
    val environment: Environment,
    val configuration: ComponentConfiguration,
    val isStorePaymentMethodEnabled: Boolean,
)
