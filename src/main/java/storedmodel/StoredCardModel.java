/*
 * Stored card entry: the last four digits and expiry, beside the fields every stored model shares.
 */
package storedmodel;

import com.adyen.checkout.core.Environment;

/**
 * A stored card: its last four digits and expiry.
 */
public final class StoredCardModel extends StoredModel {
    public final String lastFour;
    public final String expiryMonth;
    public final String expiryYear;

    public StoredCardModel(String id, String brand, boolean isRemovable, String lastFour, String expiryMonth,
            String expiryYear, Environment environment) {
        // The brand is passed to the base class as imageId, so the card's image is picked by its
        // brand.
        super(id, brand, isRemovable, environment);
        this.lastFour = lastFour;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
    }
}
