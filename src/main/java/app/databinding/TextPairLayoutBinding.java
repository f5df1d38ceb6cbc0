/*
 * Groups a linear layout root with two text views inside it. All three come from the caller and
 * are kept unchanged in final fields.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class TextPairLayoutBinding {
	@NonNull
	public final LinearLayout rootLayout;
	@NonNull
	public final TextView firstText;
	@NonNull
	public final TextView secondText;

	/**
	 * firstText and secondText share a type, so only their position tells them apart.
	 */
	public TextPairLayoutBinding(
        @NonNull LinearLayout rootLayout,
        @NonNull TextView firstText,
        @NonNull TextView secondText
    ){
		this.rootLayout = rootLayout;
		this.firstText = firstText;
		this.secondText = secondText;
	}
}
