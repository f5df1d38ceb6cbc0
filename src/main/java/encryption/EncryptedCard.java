/*
 * Carries a card's four fields as already-encrypted strings, the form GiftCardPaymentMethodFactory
 * takes when building gift card payment details.
 */
package encryption;

/**
 * A card's fields, each encrypted for the payment service.
 */
public final class EncryptedCard {
    public final String cardNumber;
    public final String securityCode;
    public final String expiryMonth;
    public final String expiryYear;

    public EncryptedCard(String cardNumber, String securityCode, String expiryMonth, String expiryYear) {
        this.cardNumber = cardNumber;
        this.securityCode = securityCode;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
    }
}
