/*
 * Keeps a button and two text views that belong to a payment-in-progress view. The view itself is
 * only a constructor argument and is not kept.
 */
package app.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.adyen.checkout.ui.core.internal.ui.view.PaymentInProgressView;
import com.google.android.material.button.MaterialButton;

public final class PaymentInProgressBinding {
	@NonNull
	public final MaterialButton button;
	@NonNull
	public final TextView firstText;
	@NonNull
	public final TextView secondText;

	/**
	 * The two texts share a type, so swapping the firstText and secondText arguments still
	 * compiles but binds them the wrong way round.
	 */
	public PaymentInProgressBinding(
        @NonNull PaymentInProgressView view,
        @NonNull MaterialButton button,
        @NonNull TextView firstText,
        @NonNull TextView secondText
    ) {
		this.button = button;
		this.firstText = firstText;
		this.secondText = secondText;
	}
}
