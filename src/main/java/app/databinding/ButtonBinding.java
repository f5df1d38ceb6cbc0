/*
 * Holds one material button reference. The root view passed to the constructor is accepted but not
 * stored.
 */
package app.databinding;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

public final class ButtonBinding {
	@NonNull
	public final MaterialButton button;

	public ButtonBinding(@NonNull com.adyen.checkout.ui.core.internal.ui.view.j_2 rootView, @NonNull MaterialButton button) {
		this.button = button;
	}
}
