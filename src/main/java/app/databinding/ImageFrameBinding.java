/*
 * Pairs a frame layout with its rounded-corner image view. The caller supplies both views and they
 * are kept in final fields.
 */
package app.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.adyen.checkout.ui.core.internal.ui.view.RoundCornerImageView;

public final class ImageFrameBinding {
	@NonNull
	public final FrameLayout frame;
	@NonNull
	public final RoundCornerImageView image;

	public ImageFrameBinding(
            @NonNull FrameLayout frame,
            @NonNull RoundCornerImageView image
    ){
		this.frame = frame;
		this.image = image;
	}
}
