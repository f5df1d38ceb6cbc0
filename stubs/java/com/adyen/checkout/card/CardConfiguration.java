// Stand-in for the payment library's CardConfiguration (billing service not served here): only
// the members the app calls.
package com.adyen.checkout.card;

import com.adyen.checkout.core.Environment;

import java.util.Locale;

/** How the card form of the payment screen is set up; the stand-in screen shows no card form. */
public final class CardConfiguration {
    public static final class Builder {
        /** The two boolean card options (shrunk names); the app sets them directly. */
        public boolean f;
        public boolean g;

        public Builder(Environment environment) {
        }

        /**
         * This stub ignores the locale, which the library's builder keeps.
         */
        public Builder setShopperLocale(Locale shopperLocale) {
            return this;
        }

        public CardConfiguration build() {
            return new CardConfiguration();
        }
    }
}
