package card.expiry

/**
 * The outcome of checking a card's expiry date.
 */
sealed class ExpiryDateValidation {
    class Valid : ExpiryDateValidation()

    /**
     * Sealed, so a when over the invalid reasons can be exhaustive without an else.
     */
    sealed class Invalid : ExpiryDateValidation() {
        class TooFarInFuture : Invalid()

        class Expired : Invalid()

        class InvalidDate : Invalid()
    }
}
