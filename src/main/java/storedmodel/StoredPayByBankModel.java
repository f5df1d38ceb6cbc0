package storedmodel;

import com.adyen.checkout.core.Environment;

/**
 * A stored pay-by-bank account: its label, and the shopper's name below it.
 */
public final class StoredPayByBankModel extends StoredModel {
    public final String title;
    public final String description;

    public StoredPayByBankModel(String id, String type, boolean isRemovable, String title, String description,
            Environment environment) {
        // The type becomes the image id; title and description are kept as given.
        super(id, type, isRemovable, environment);
        this.title = title;
        this.description = description;
    }
}
