/*
 * Binds a single-text row whose root is a linear layout, and can inflate that row itself. inflate
 * builds the view, resolves the one text child through a helper and returns a binding. If the
 * helper returns null, it throws an exception that names the missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

public final class TextRowBinding {
	@NonNull
	public final LinearLayout rootLayout;
	@NonNull
	public final AppCompatTextView text;

	public TextRowBinding(@NonNull LinearLayout rootLayout, @NonNull AppCompatTextView text) {
		this.rootLayout = rootLayout;
		this.text = text;
	}

	@NonNull
	public static TextRowBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
		String resourceName;
		// With attachToRoot set to false, the result is not added to parent. The caller remains
		// responsible for attaching it.
		View rootView = inflater.inflate(2131493116, parent, false);

		// id is only read on the failure path, where it is turned into a resource name for the
		// exception message.
		int id = 2131297230;
		AppCompatTextView text = (AppCompatTextView) com.adyen.checkout.dropin.internal.ui.k_2.u(2131297230, rootView);
		if (text != null) {
			// The unchecked cast requires the inflated root to be a LinearLayout. Any other root
			// type throws ClassCastException.
			return new TextRowBinding((LinearLayout) rootView, text);
		} else {
			resourceName = rootView.getResources().getResourceName(id);
			// getResourceName is called on the root's resources, so the message shows the ID's
			// full resource name rather than the raw number.
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
	}
}
