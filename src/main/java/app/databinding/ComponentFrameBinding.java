/*
 * Keeps direct references to two frame layouts so callers can reach them without searching the
 * view tree.
 */
package app.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.adyen.checkout.ui.core.AdyenComponentView;

public final class ComponentFrameBinding {
	@NonNull
	public final FrameLayout firstFrame;
	@NonNull
	public final FrameLayout secondFrame;

	/**
	 * The view argument is not stored, so it cannot be read back from this object.
	 */
	public ComponentFrameBinding(
            @NonNull AdyenComponentView view,
            @NonNull FrameLayout firstFrame,
            @NonNull FrameLayout secondFrame
    ) {
		this.firstFrame = firstFrame;
		this.secondFrame = secondFrame;
	}
}
