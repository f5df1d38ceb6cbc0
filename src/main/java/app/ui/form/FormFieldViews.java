/*
 * Groups a dropdown, its surrounding text input layout and a label into one holder whose
 * references are fixed at construction.
 */
package app.ui.form;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.adyen.checkout.onlinebankingcore.internal.ui.e_2;
import com.google.android.material.textfield.TextInputLayout;

// Holds the views of an online banking form
public final class FormFieldViews {
    @NonNull
    public final AppCompatAutoCompleteTextView dropdown;
    @NonNull
    public final TextInputLayout inputLayout;
    @NonNull
    public final TextView label;

    /**
     * Callers pass views they have already found; the constructor does no lookup or checking and
     * only assigns three of its arguments to final fields.
     */
    public FormFieldViews(@NonNull final e_2 root, @NonNull final AppCompatAutoCompleteTextView dropdown, @NonNull final TextInputLayout inputLayout, @NonNull final TextView label) {
        this.dropdown = dropdown;
        this.inputLayout = inputLayout;
        this.label = label;
    }
}
