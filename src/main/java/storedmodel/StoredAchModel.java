package storedmodel;

import com.adyen.checkout.core.Environment;

/**
 * A stored bank account (ACH): the last four digits of its number.
 */
public final class StoredAchModel extends StoredModel {
    public final String lastFour;

    public StoredAchModel(String id, String type, boolean isRemovable, String lastFour, Environment environment) {
        // The type also serves as the image id for the list's icon.
        super(id, type, isRemovable, environment);
        this.lastFour = lastFour;
    }
}
