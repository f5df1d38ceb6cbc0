/*
 * Keeps the code input field, the text input layout around it and the footer text view together as
 * final non-null fields, which callers read directly after construction.
 */
package app.blik.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.adyen.checkout.blik.internal.ui.view.c_2;
import com.adyen.checkout.ui.core.internal.ui.view.AdyenTextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of the BLIK input.
 */
public final class ViewHolder {
    @NonNull public final AdyenTextInputEditText input;
    @NonNull public final TextInputLayout layout;
    @NonNull public final TextView label;


    /**
     * Each view is assigned to its field as passed in; nothing is looked up or inflated here.
     */
    public ViewHolder(@NonNull c_2 binding, @NonNull AdyenTextInputEditText input,
                      @NonNull TextInputLayout inputLayout, @NonNull TextView textViewFooter) {

        this.input = input;
        this.layout = inputLayout;
        this.label = textViewFooter;
    }
}
