/*
 * Binds a row made of a rounded-corner image and a text inside a linear layout, and can build that
 * row itself. inflate creates the view tree, resolves the two children in order through a helper
 * and treats a null result as missing. It either returns a binding with all three views set or
 * throws, naming the child it could not resolve.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.adyen.checkout.ui.core.internal.ui.view.RoundCornerImageView;

public final class ImageTextItemBinding {
	@NonNull
	public final LinearLayout rootLayout;
	@NonNull
	public final RoundCornerImageView image;
	@NonNull
	public final AppCompatTextView text;

	public ImageTextItemBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull RoundCornerImageView image,
            @NonNull AppCompatTextView text
    ){
		this.rootLayout = rootLayout;
		this.image = image;
		this.text = text;
	}

	@NonNull
	public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
		String resourceName;
		// With attachToRoot set to false, the new view is not added to parent even when parent is
		// non-null. parent is still passed, so its layout parameters can apply.
		View rootView = inflater.inflate(2131493105, parent, false);

		// id tracks the child view that failed to resolve, for the error message
		int id = 2131296699;
		RoundCornerImageView image = (RoundCornerImageView) com.adyen.checkout.dropin.internal.ui.k_2.u(2131296699, rootView);
		if (image != null) {
			id = 2131297230;
			AppCompatTextView text = (AppCompatTextView) com.adyen.checkout.dropin.internal.ui.k_2.u(2131297230, rootView);
			if (text != null) {
				// The root is cast to LinearLayout without a check, so a layout with any other
				// root type throws ClassCastException here.
				return new ImageTextItemBinding((LinearLayout) rootView, image, text);
			}
		}
		// Trace: if the image is missing, id still holds 2131296699 and the text is never looked
		// up. If only the text is missing, id holds 2131297230.
		resourceName = rootView.getResources().getResourceName(id);
		// Throwing here means a caller never receives a binding with a null child.
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
