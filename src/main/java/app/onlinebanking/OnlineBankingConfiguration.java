/*
 * Abstract base for online-banking configurations. Its nested builder is bounded recursively on
 * its own type, which ties each concrete builder to the configuration type it produces.
 */
package app.onlinebanking;

import com.adyen.checkout.components.core.internal.h_2;
import com.adyen.checkout.components.core.internal.k_2;

import config.ConfigurationBuilder;

public abstract class OnlineBankingConfiguration implements k_2, h_2 {

    public static abstract class OnlineBankingConfigurationBuilder<OnlineBankingConfigurationT extends OnlineBankingConfiguration, IssuerListBuilderT extends OnlineBankingConfigurationBuilder<OnlineBankingConfigurationT, IssuerListBuilderT>>
            extends ConfigurationBuilder<OnlineBankingConfigurationT, IssuerListBuilderT> {

        protected OnlineBankingConfigurationBuilder() {
            // Passes null to the ConfigurationBuilder constructor for every subclass.
            super(null);
        }

    }
}
