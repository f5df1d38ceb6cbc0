// Stand-in for a class of the payment library (a billing service that is not served here): the
// payment details of a gift or meal voucher card.
package com.adyen.checkout.components.core.paymentmethod;

public final class GiftCardPaymentMethod {
    public final String type;
    public final String checkoutAttemptId;
    public final String encryptedCardNumber;
    public final String encryptedSecurityCode;
    public final String encryptedExpiryMonth;
    public final String encryptedExpiryYear;
    public final String brand;

    public GiftCardPaymentMethod(String type, String checkoutAttemptId, String encryptedCardNumber,
            String encryptedSecurityCode, String encryptedExpiryMonth, String encryptedExpiryYear, String brand) {
        this.type = type;
        this.checkoutAttemptId = checkoutAttemptId;
        this.encryptedCardNumber = encryptedCardNumber;
        this.encryptedSecurityCode = encryptedSecurityCode;
        this.encryptedExpiryMonth = encryptedExpiryMonth;
        this.encryptedExpiryYear = encryptedExpiryYear;
        this.brand = brand;
    }
}
