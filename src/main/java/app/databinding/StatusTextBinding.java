/*
 * Keeps the status text view of a processing-payment view. The root view argument is accepted but
 * not stored.
 */
package app.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.adyen.checkout.ui.core.internal.ui.view.ProcessingPaymentView;

public final class StatusTextBinding {
	@NonNull
	public final TextView statusText;

	public StatusTextBinding(@NonNull ProcessingPaymentView rootView, @NonNull TextView statusText) {
		this.statusText = statusText;
	}
}
