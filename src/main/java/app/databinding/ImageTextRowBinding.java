/*
 * Groups a row's root linear layout with a plain AppCompatImageView and a text view. It has no
 * inflate method, so the caller must supply all three views.
 */
package app.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class ImageTextRowBinding {
	@NonNull
	public final LinearLayout rootLayout;
	@NonNull
	public final AppCompatImageView image;
	@NonNull
	public final AppCompatTextView text;

	public ImageTextRowBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull AppCompatImageView image,
            @NonNull AppCompatTextView text
    ){
		this.rootLayout = rootLayout;
		this.image = image;
		this.text = text;
	}
}
