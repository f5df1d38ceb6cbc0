// Stand-in for a class of the payment library (a billing service that is not served here): a payment
// component's view type (shrunk name): its pay button and its view provider.
package com.adyen.checkout.ui.core.internal.ui;

import android.content.Context;

import com.adyen.checkout.ui.core.internal.ui.view.m_2;

public interface f_2 {
    m_2 c(Context context);

    ViewProvider e();
}
