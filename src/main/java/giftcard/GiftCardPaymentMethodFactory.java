package giftcard;

import com.adyen.checkout.components.core.PaymentMethod;
import com.adyen.checkout.components.core.paymentmethod.GiftCardPaymentMethod;

import encryption.EncryptedCard;

/**
 * Builds the payment details of a gift card from its encrypted fields.
 */
public interface GiftCardPaymentMethodFactory {
    /**
     * The card fields arrive only in encrypted form; the factory never receives them in clear
     * text.
     */
    GiftCardPaymentMethod createPaymentMethod(PaymentMethod paymentMethod, EncryptedCard encryptedCard,
            String checkoutAttemptId);
}
