// Stand-in for a class of the payment library (a billing service that is not served here): the gift
// card validation results.
package com.adyen.checkout.giftcard.internal.util;

public enum GiftCardNumberValidationResult {
    VALID,
    INVALID
}
