// Stand-in for a class of the payment library (a billing service that is not served here): the text
// input of the payment forms.
package com.adyen.checkout.ui.core.internal.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

public class AdyenTextInputEditText extends TextInputEditText {
    public AdyenTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
