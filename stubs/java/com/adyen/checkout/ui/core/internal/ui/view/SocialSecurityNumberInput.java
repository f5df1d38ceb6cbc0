// Stand-in for a class of the payment library (a billing service that is not served here): the
// social security number field of the payment forms.
package com.adyen.checkout.ui.core.internal.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

public class SocialSecurityNumberInput extends LinearLayout {
    public SocialSecurityNumberInput(Context context) {
        super(context);
    }
}
