package config;

import java.util.Locale;

/**
 * Base of the payment configuration builders: C is the configuration built, B the builder itself.
 */
public abstract class ConfigurationBuilder<C, B extends ConfigurationBuilder<C, B>> {
    /** The shopper's locale; null leaves it to the device. */
    public final Locale shopperLocale;

    /**
     * Subclasses pass the locale up; it cannot be changed afterwards.
     */
    protected ConfigurationBuilder(Locale shopperLocale) {
        this.shopperLocale = shopperLocale;
    }
}
