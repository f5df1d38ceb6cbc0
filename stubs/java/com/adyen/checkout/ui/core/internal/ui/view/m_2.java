// Stand-in for a class of the payment library (a billing service that is not served here): the pay
// button (shrunk name).
package com.adyen.checkout.ui.core.internal.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class m_2 extends FrameLayout {
    protected m_2(Context context) {
        super(context);
    }
}
