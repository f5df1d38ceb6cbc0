/*
 * Sealed hierarchy of two payment requests: a one-time action carrying optional currency, amount
 * and scope, and an on-file action whose identifiers default to null.
 */
package app.action

import app.cash.paykit.core.models.sdk.CashAppPayCurrency

sealed class PaymentAction {
    data class OneTimeAction(
        val currency: CashAppPayCurrency?,
        val amount: Int?,
        val scopeId: String?,
        val referenceId: String? = null,
    ) : PaymentAction()

    data class OnFileAction(
        val scopeId: String? = null,
        val accountReferenceId: String? = null,
        val referenceId: String? = null,
    ) : PaymentAction()
}
