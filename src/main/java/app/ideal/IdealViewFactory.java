package app.ideal;

import app.checkout.ComponentViewContract;

import com.adyen.checkout.ui.core.internal.ui.v_2;

// Interface for the iDEAL component.

public interface IdealViewFactory extends ComponentViewContract<com.adyen.checkout.ideal.b_2>, v_2 {
}
