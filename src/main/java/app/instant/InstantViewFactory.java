package app.instant;

import app.checkout.ComponentViewContract;

import com.adyen.checkout.ui.core.internal.ui.v_2;

// Interface for the instant payment component.

public interface InstantViewFactory extends ComponentViewContract<com.adyen.checkout.instant.a_2>, v_2 {
}
