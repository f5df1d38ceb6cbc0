package storedmodel;

import com.adyen.checkout.core.Environment;

/**
 * Any other stored method: a name, and an optional line below it.
 */
public final class GenericStoredModel extends StoredModel {
    public final String title;
    public final String description;

    public GenericStoredModel(String id, String type, boolean isRemovable, String title, String description,
            Environment environment) {
        // The type is passed up as the image id, so it names the image shown.
        super(id, type, isRemovable, environment);
        this.title = title;
        this.description = description;
    }
}
