package storedmodel;

import com.adyen.checkout.core.Environment;

/**
 * A stored PayTo agreement: its label, and the shopper's name below it.
 */
public final class StoredPayToModel extends StoredModel {
    public final String title;
    public final String description;

    public StoredPayToModel(String id, String type, boolean isRemovable, String title, String description,
            Environment environment) {
        // The type becomes the image id; title and description are kept as given.
        super(id, type, isRemovable, environment);
        this.title = title;
        this.description = description;
    }
}
