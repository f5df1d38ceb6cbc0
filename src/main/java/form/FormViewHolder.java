/*
 * Holds the views of one input form so that callers can reach them by name. These are the address,
 * name, email, phone and social security number inputs, a switch, four text input layouts and a
 * title view.
 */
package form;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.adyen.checkout.boleto.internal.ui.view.d_2;
import com.adyen.checkout.ui.core.internal.ui.view.AddressFormInput;
import com.adyen.checkout.ui.core.internal.ui.view.AdyenTextInputEditText;
import com.adyen.checkout.ui.core.internal.ui.view.SocialSecurityNumberInput;
import com.google.android.material.textfield.TextInputLayout;

public final class FormViewHolder {
    /**
     * The NonNull annotations here and on the constructor are build-time hints for lint and
     * nullness checks; nothing at runtime rejects a null view.
     */
    @NonNull
    public final AddressFormInput addressInput;

    @NonNull
    public final AdyenTextInputEditText nameInput;

    @NonNull
    public final AdyenTextInputEditText emailInput;

    @NonNull
    public final AdyenTextInputEditText phoneInput;

    @NonNull
    public final SocialSecurityNumberInput socialSecurityInput;

    @NonNull
    public final SwitchCompat toggle;

    @NonNull
    public final TextInputLayout nameLayout;

    @NonNull
    public final TextInputLayout emailLayout;

    @NonNull
    public final TextInputLayout phoneLayout;

    @NonNull
    public final TextInputLayout ssnLayout;

    @NonNull
    public final TextView titleView;

    /**
     * Each argument is stored once in the field of the same name. Because the fields are final, a
     * holder cannot be rebound to other views, and a different set of views needs a new holder.
     */
    public FormViewHolder(@NonNull final d_2 root, @NonNull final AddressFormInput addressInput, @NonNull final AdyenTextInputEditText nameInput, @NonNull final AdyenTextInputEditText emailInput, @NonNull final AdyenTextInputEditText phoneInput, @NonNull final SocialSecurityNumberInput socialSecurityInput, @NonNull final SwitchCompat toggle, @NonNull final TextInputLayout nameLayout, @NonNull final TextInputLayout emailLayout, @NonNull final TextInputLayout phoneLayout, @NonNull final TextInputLayout ssnLayout, @NonNull final TextView titleView) {
        this.addressInput = addressInput;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.socialSecurityInput = socialSecurityInput;
        this.toggle = toggle;
        this.nameLayout = nameLayout;
        this.emailLayout = emailLayout;
        this.phoneLayout = phoneLayout;
        this.ssnLayout = ssnLayout;
        this.titleView = titleView;
    }
}
