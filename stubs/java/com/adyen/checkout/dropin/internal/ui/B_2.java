// Stand-in for a class of the payment library (a billing service that is not served here): the answer
// of an availability check (shrunk name).
package com.adyen.checkout.dropin.internal.ui;

import com.adyen.checkout.components.core.PaymentMethod;

public interface B_2 {
    void c(boolean isAvailable, PaymentMethod paymentMethod);
}
