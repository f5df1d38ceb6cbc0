// Stand-in for the payment library's CardConfiguration (billing service not served here): only
// the members the app calls.
package com.adyen.checkout.card;

import com.adyen.checkout.core.Environment;

import java.util.Locale;

/** How the card form of the payment screen is set up. */
public final class CardConfiguration {
    public final Environment environment;
    public final Locale shopperLocale;
    /** The two boolean card options (shrunk names), as the builder had them. */
    public final boolean f;
    public final boolean g;

    CardConfiguration(Builder builder) {
        this.environment = builder.environment;
        this.shopperLocale = builder.shopperLocale;
        this.f = builder.f;
        this.g = builder.g;
    }

    public static final class Builder {
        final Environment environment;
        Locale shopperLocale;
        /** The two boolean card options (shrunk names); the app sets them directly. */
        public boolean f;
        public boolean g;

        public Builder(Environment environment) {
            this.environment = environment;
        }

        public Builder setShopperLocale(Locale shopperLocale) {
            this.shopperLocale = shopperLocale;
            return this;
        }

        public CardConfiguration build() {
            return new CardConfiguration(this);
        }
    }
}
