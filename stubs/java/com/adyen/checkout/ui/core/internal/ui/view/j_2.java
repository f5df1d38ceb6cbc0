// Stand-in for a class of the payment library (a billing service that is not served here): the default
// pay button (shrunk name).
package com.adyen.checkout.ui.core.internal.ui.view;

import android.content.Context;

public final class j_2 extends m_2 {
    public j_2(Context context) {
        super(context);
    }
}
