// Stand-in for the payment library's DropInConfiguration (billing service not served here): only
// the members the app calls.
package com.adyen.checkout.dropin;

import com.adyen.checkout.card.CardConfiguration;
import com.adyen.checkout.components.core.Amount;
import com.adyen.checkout.core.Environment;

/** The settings of the payment screen: environment, amount and card form; the stand-in screen reads none. */
public final class DropInConfiguration {
    /**
     * Drops every setting given, unlike the library.
     */
    public static final class Builder {
        public Builder(Environment environment) {
        }

        public Builder setAmount(Amount amount) {
            return this;
        }

        public Builder addCardConfiguration(CardConfiguration cardConfiguration) {
            return this;
        }

        public DropInConfiguration build() {
            return new DropInConfiguration();
        }
    }
}
