package storedmodel;

import com.adyen.checkout.core.Environment;

/**
 * A stored payment method as the payment list shows it: its id, the image named by its brand or
 * type, whether the shopper may remove it, and the environment its image comes from.
 */
public abstract class StoredModel {
    public final String id;
    /**
     * Names the image to show; cards pass their brand, the other models their type.
     */
    public final String imageId;
    public final boolean isRemovable;
    public final Environment environment;

    protected StoredModel(String id, String imageId, boolean isRemovable, Environment environment) {
        this.id = id;
        this.imageId = imageId;
        this.isRemovable = isRemovable;
        this.environment = environment;
    }
}
