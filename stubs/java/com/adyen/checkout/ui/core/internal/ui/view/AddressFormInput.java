// Stand-in for a class of the payment library (a billing service that is not served here): the
// address fields of the payment forms.
package com.adyen.checkout.ui.core.internal.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

public class AddressFormInput extends LinearLayout {
    public AddressFormInput(Context context) {
        super(context);
    }
}
