package model;

/**
 * How a payment form asks for the shopper's address.
 */
public abstract class AddressParams {
    private AddressParams() {
    }

    /**
     * The address settings a component was configured with.
     */
    public static final class Settings extends AddressParams {
    }
}
