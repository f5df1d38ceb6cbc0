// Stand-in for a class of the payment library (a billing service that is not served here): the check
// whether a payment method can be used on this device (shrunk name).
package com.adyen.checkout.components.core.internal;

import android.app.Application;

import com.adyen.checkout.components.core.PaymentMethod;
import com.adyen.checkout.components.core.e_2;
import com.adyen.checkout.dropin.internal.ui.B_2;

public interface q_2 {
    void a(Application application, PaymentMethod paymentMethod, e_2 checkoutConfiguration, B_2 callback);
}
