// Stand-in for the payment library's DropInConfiguration (billing service not served here): only
// the members the app calls.
package com.adyen.checkout.dropin;

import com.adyen.checkout.card.CardConfiguration;
import com.adyen.checkout.components.core.Amount;
import com.adyen.checkout.core.Environment;

/** The settings of the payment screen: environment, amount and card form. */
public final class DropInConfiguration {
    public final Environment environment;
    public final Amount amount;
    public final CardConfiguration cardConfiguration;

    DropInConfiguration(Builder builder) {
        this.environment = builder.environment;
        this.amount = builder.amount;
        this.cardConfiguration = builder.cardConfiguration;
    }

    public static final class Builder {
        final Environment environment;
        Amount amount;
        CardConfiguration cardConfiguration;

        public Builder(Environment environment) {
            this.environment = environment;
        }

        public Builder setAmount(Amount amount) {
            this.amount = amount;
            return this;
        }

        public Builder addCardConfiguration(CardConfiguration cardConfiguration) {
            this.cardConfiguration = cardConfiguration;
            return this;
        }

        public DropInConfiguration build() {
            return new DropInConfiguration(this);
        }
    }
}
