// Stand-in for a class of the payment library (a billing service that is not served here): the
// boleto form's view (a shrunk name), the root of its view binding.
package com.adyen.checkout.boleto.internal.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

public class d_2 extends LinearLayout {
    public d_2(Context context) {
        super(context);
    }
}
